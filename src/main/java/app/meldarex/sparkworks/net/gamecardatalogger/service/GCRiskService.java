/*
 * Runs as a started Android service. It listens for traffic, weather, sensor and driver-state
 * broadcasts, gathers their latest values into one GCDataLine, and from time to time computes a
 * driving risk level that it broadcasts back out. onCreate first seeds the database with sample
 * drivers, hazards, factors and weights when it holds no DIL rows. It then loads the current
 * user's DIL parameters and the factor and hazard objects by name. The receiver runs on the main
 * thread, updates the shared data line and driverState, and calls evaluateRisk, which does the
 * full calculation only on every tenth call. That calculation turns the data line into nine factor
 * levels, scores each of seven hazards, keeps the highest, and sends a RiskEngineResult.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.DBManagement.DBManagement;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.DILValues;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.FactorValues;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.FactorWeightValues;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.HazardValues;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.Mu;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.RiskEngineResult;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCDataLine;
import app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils.RiskCalculationMethod;
import app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils.RiskEngineUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.RiskUtils.SensorsInputs;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import java.util.ArrayList;

/**
 * Most fields are filled in onCreate and then read and changed from the receiver callback.
 * evaluateRisk needs obj and every factor and hazard field to have been set by initialization()
 * before the first broadcast arrives.
 */
public class GCRiskService extends Service
{
    /**
     * Background-priority thread that is started in onCreate and quit in onDestroy. It is
     * volatile, so a reference written in onCreate is visible to any other thread that reads it.
     */
    private volatile HandlerThread mHandlerThread;



    private static final String TAG = "GCRiskService";
    /**
     * User key for DIL lookups. It keeps this default unless SyncService returns a driver in
     * onCreate, and becomes null only if that driver's user ID is null.
     */
    private String username = "test user";
    /**
     * Last driver state parsed from a UserInputs broadcast. It starts at 0, is passed to every
     * evaluateRisk call, and an unparsable value leaves it unchanged.
     */
    private double driverState = 0;
    private Driver driver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private SensorsInputs tempSensorInputs;
    private RiskEngineUtils riskEngineUtils;
    /**
     * Each method here opens this handle right before its queries and closes it before returning
     * on the normal path, so no method assumes it is already open.
     */
    private DBManagement db = new DBManagement(this);
    /**
     * DIL model for the current username, built by createDILObject. evaluateRisk updates it with
     * new inputs and reads the DIL value from it.
     */
    DILValues obj;


    /**
     * One FactorValues per seeded factor name. factorsArrayCreation writes the current level
     * string into each of them before every evaluation.
     */
    FactorValues speed, precipitation, visibility, light, temperature, trafficIntensity, contaminatedArea, roadworks,
            parkings;
    /**
     * One HazardValues per seeded hazard name, loaded from the database. hazardArrayCreation fixes
     * their order for scoring.
     */
    HazardValues unexpectedPresence, abruptDeviation, othersDeviation, overtaking, contaminatedAreaEncounter,
            hardBraking, slowStart;


    /**
     * Scores each hazard against the factor levels, picks the highest score and gives that
     * hazard's probability, all inside evaluateRisk.
     */
    private RiskCalculationMethod riskEvaluationManager = new RiskCalculationMethod();

    /**
     * The same instance is registered with the system and with LocalBroadcastManager, so global
     * and in-process broadcasts both reach this one handler, always on the main thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Only the four actions added to the filter in onCreate can arrive here. The default
            // branch ignores anything else.
            switch (action)
            {
                case "com.my.app.MyCustomService.UserInputs":
                    Bundle b = intent.getExtras();
                    if (b != null)
                    {
                        // The driver state arrives as text under this key. Example: "0.75" sets
                        // driverState to 0.75 and raises counter by one, while "abc" only logs and
                        // leaves both as they were.
                        String driverStateText = b.getString("com.my.app.MyCustomService.SensorsInputs2");
                        if (driverStateText != null)
                        {
                            try
                            {
                                driverState = ((Double.parseDouble(driverStateText)));
                                // counts only driver-state values that parsed successfully.
                                counter += 1;
                            }
                            catch (NumberFormatException e)
                            {
                                Log.e(TAG, "invalid driver state: " + driverStateText);
                            }
                        }
                        else
                        {
                            Log.e(TAG,"there must be a mistake");
                        }
                    }
                    // A UserInputs broadcast never triggers an evaluation. The new driver state
                    // takes effect at the next traffic, weather or sensor trigger.
                    break;


                case "app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE":
                    // evaluateRisk runs even when the extra is missing or of another type. Such
                    // broadcasts still advance the every-tenth counter, though the data line stays
                    // unchanged.
                    if (intent.hasExtra("traffic"))
                    {
                        Object trafficExtra = intent.getExtras().get("traffic");
                        // instanceof also rejects a null extra, so the data line keeps its
                        // previous traffic data in that case.
                        if (trafficExtra instanceof FlowSegmentData)
                        {
                            FlowSegmentData bc = (FlowSegmentData) trafficExtra;
                            Log.i(TAG, bc.toString());
                            gcDataLine.setTrafficData(bc);
                        }
                    }
                    // Launch one DIL update
                    GCRiskService.this.evaluateRisk(driverState);
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE":
                    if (intent.hasExtra("weather"))
                    {
                        Object weatherExtra = intent.getExtras().get("weather");
                        if (weatherExtra instanceof Forecast)
                        {
                            Forecast fc = (Forecast) weatherExtra;
                            Log.i(TAG, fc.toString());
                            gcDataLine.setWeatherData(fc);
                        }
                    }
                    // Launch one DIL update
                    GCRiskService.this.evaluateRisk(driverState);
                    break;
                // Each sensor extra is optional and applied on its own. One broadcast may update
                // only the location, only the heart rate, and so on, while the other values keep
                // their last readings.
                case "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE":
                    if (intent.hasExtra("location"))
                    {
                        Object locationExtra = intent.getExtras().get("location");
                        if (locationExtra instanceof Location)
                        {
                            Location l = (Location) locationExtra;
                            gcDataLine.setLatitude(l.getLatitude());
                            gcDataLine.setLongitude(l.getLongitude());
                        }
                    }
                    if (intent.hasExtra("accelerometer"))
                    {
                        Object accExtra = intent.getExtras().get("accelerometer");
                        // Needs at least three values. Shorter arrays leave the previous X, Y and
                        // Z untouched, and entries after index 2 are ignored.
                        if (accExtra instanceof float[] && ((float[]) accExtra).length >= 3)
                        {
                            float[] arr = (float[]) accExtra;
                            gcDataLine.setAccX(arr[0]);
                            gcDataLine.setAccY(arr[1]);
                            gcDataLine.setAccZ(arr[2]);
                        }
                    }
                    if (intent.hasExtra("heartrate"))
                    {
                        Object hrExtra = intent.getExtras().get("heartrate");
                        // Only a boxed Integer is accepted. A heart rate sent as Long or Double is
                        // silently skipped.
                        if (hrExtra instanceof Integer)
                        {
                            int hr = (Integer) hrExtra;
                            gcDataLine.setHeartRate(hr);
                        }
                    }
                    if (intent.hasExtra("rr-interval"))
                    {
                        Object rrExtra = intent.getExtras().get("rr-interval");
                        // Only a boxed Double is accepted. An RR interval sent as Float or Integer
                        // is skipped.
                        if (rrExtra instanceof Double)
                        {
                            double rrInterval = (Double) rrExtra;
                            gcDataLine.setRrInterval(rrInterval);
                        }
                    }
                    // Launch one DIL update
                    GCRiskService.this.evaluateRisk(driverState);
                    break;
                default:
                    break;
            }
        }
    };


    public GCRiskService()
    {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is Service.START_STICKY. If the process is killed, the system recreates the service
        // and may call this again with a null intent, which is harmless here because the intent is
        // not read.
        return 1;
    }

    @Override
    public void onCreate()
    {
        // username is replaced only when a driver is found. Otherwise the default key is used for
        // every DIL lookup.
        driver = SyncService.getMyDriver();
        if (driver != null)
            username = driver.getUserId();

        // Seeding must run before initialization(). checkUser inserts a DIL row for the current
        // user, and initialPopulation seeds only when the DIL table is empty, so swapping the two
        // calls would skip seeding on a fresh database.
        this.initialPopulation();

        // Must finish before the receiver is registered, because every callback path ends in
        // evaluateRisk, which uses obj and the factor and hazard fields set here.
        this.initialization();

        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("com.my.app.MyCustomService.UserInputs");
        statusFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE");
        statusFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE");
        statusFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");

        // From API 33, dynamically registered receivers must declare whether they are exported,
        // and RECEIVER_NOT_EXPORTED limits delivery to this app. Older versions instead require
        // senders to hold ServiceUtils.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(broadcastReceiver, statusFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(broadcastReceiver, statusFilter, ServiceUtils.RECEIVER_PERMISSION, null);

        mHandlerThread = new HandlerThread("RIskCalculatorService", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        // instantiate local broadcast manager
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        driver = SyncService.getMyDriver();
        if (driver != null)
            username = driver.getUserId();
        // Registers the same receiver and filter a second time on LocalBroadcastManager so local
        // in-process broadcasts are delivered too. onDestroy undoes both registrations.
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, statusFilter);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported, so any bind attempt fails with this exception. The service is
        // meant to be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Returning true asks the system to call onRebind when clients bind again later.
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both registrations made in onCreate must be removed here. Otherwise the system or the
        // local manager keeps a reference to this destroyed service's receiver.
        unregisterReceiver(broadcastReceiver);
        mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
        mHandlerThread.quit();
    }

    /**
     * Loads everything evaluateRisk needs: a guaranteed DIL row, the DIL object, and the factor
     * and hazard objects. The name strings must match those saved by initialPopulation exactly, or
     * the create methods return placeholder objects.
     */
    public void initialization()
    {
        checkUser();

        obj = createDILObject();

        // create all factors and hazards for further calculations of risk: every time new factor or hazard will view in
        // system these classes should be edited;
        speed = this.createFactorObject("speed");
        precipitation = this.createFactorObject("precipitation");
        visibility = this.createFactorObject("visibility");
        light = this.createFactorObject("light");
        temperature = this.createFactorObject("temperature");

        // The stored factor name is "traffic", so this lookup must use that string and not the
        // field name.
        trafficIntensity = this.createFactorObject("traffic");

        contaminatedArea = this.createFactorObject("contaminated area");
        roadworks = this.createFactorObject("road works");
        parkings = this.createFactorObject("parkings");

        unexpectedPresence = this.createHazardObject("Unexpected presence");
        abruptDeviation = this.createHazardObject("Abrupt trajectory deviation");
        othersDeviation = this.createHazardObject("Others abrupt trajectory deviation");
        overtaking = this.createHazardObject("Overtaking/Tailgating");
        contaminatedAreaEncounter = this.createHazardObject("Contaminated area encounter");
        hardBraking = this.createHazardObject("Hard braking");
        slowStart = this.createHazardObject("Slow start/motion in traffic");
    }

    /**
     * Makes sure the DIL table holds a row for username, inserting default parameters when none
     * exists. It looks up the driver again only if username is null.
     */
    public void checkUser()
    {
        if (username == null)
        {
            driver = SyncService.getMyDriver();
            if (driver != null)
                username = driver.getUserId();
        }

        Log.d(TAG, "username: " + username + " driver: " + driver);
        db.open();
        Cursor c = db.getDILbyUserID(username);
        // On a fresh cursor, moveToNext is true exactly when the query returned at least one row.
        // That decides between keeping and inserting.
        if (c.moveToNext())
        {
            Log.d(TAG, "login message " + username + " user is already in DB!");
        }
        else
        {
            // A newly seen user is stored with parameters 0, 0, 1, 1, 1 in constructor order.
            new DILValues(username, 0, 0, 1, 1, 1, this).save();
            Log.d(TAG, "login message new " + username + " user is created!");
        }
        c.close();
        db.close();
    }

    /**
     * Reads columns 2 to 6 of the user's first DIL row, in the order Rd, Rf, Epsilon, Theta, Pi,
     * and builds the in-memory DIL object from them. A null or empty cursor leads to fixed
     * fallback values instead.
     */
    public DILValues createDILObject()
    {
        DILValues dil;
        //read from database concrete user DIL parameters
        double Rd, Rf, Epsilon, Theta, Pi;
        db.open();
        Cursor c = db.getDILbyUserID(username);
        if ((c != null) && (c.moveToFirst()))
        {
            Rd = c.getDouble(2);
            Rf = c.getDouble(3);
            Epsilon = c.getDouble(4);
            Theta = c.getDouble(5);
            Pi = c.getDouble(6);

            dil = new DILValues(username, Rd, Rf, Epsilon, Theta, Pi, this);
        }
        else
        {
            // Used only when no row for username is found. These defaults are not written to the
            // database.
            dil = new DILValues(username, 1, 1, 0, 0, 0, this);
        }
        if (c != null)
            c.close();
        db.close();

        return dil;
    }

    /**
     * Builds a FactorValues from the name and description in columns 1 and 2 of the first matching
     * row. The factor ID comes from a separate getFactorIdByName lookup, not from the cursor.
     */
    public FactorValues createFactorObject(String factorName)
    {
        FactorValues factor;
        db.open();

        Cursor c = db.getFactorByName(factorName);
        int id = db.getFactorIdByName(factorName);
        if ((c != null) && (c.moveToFirst()))
        {
            String name = c.getString(1);
            String description = c.getString(2);
            factor = new FactorValues(name, description, this);
            Log.d(TAG, "factor id "+ String.valueOf(id));
            factor.setFactorID(id);
        }
        else
        {
            // The placeholder factor never gets setFactorID called, so its ID stays whatever
            // FactorValues defaults to.
            factor = new FactorValues("test factor", "test factor description", this);
        }
        if (c != null)
            c.close();
        db.close();

        return factor;
    }

    /**
     * Builds a HazardValues from columns 0 to 3 of the first matching row, read as ID, name,
     * description and probability.
     */
    public HazardValues createHazardObject(String hazardName)
    {
        HazardValues hazard;
        int id;
        String name, description;
        double probability;

        db.open();
        Cursor c = db.getHazardByName(hazardName);
        if ((c != null) && (c.moveToFirst()))
        {
            id = c.getInt(0);
            name = c.getString(1);
            description = c.getString(2);
            probability = c.getDouble(3);

            hazard = new HazardValues(name, description, probability, this);
            hazard.setID(id);
        }
        else
        {
            // The placeholder probability 0.00005 is used only when the hazard name is not in the
            // database; seeded hazards carry 0.0000013.
            hazard = new HazardValues("test hazard", "test hazard description", 0.00005, this);
        }
        if (c != null)
            c.close();
        db.close();

        return hazard;
    }


    /**
     * Seeds a fresh database with four sample DIL rows, seven hazards, nine factors, 63
     * hazard-factor weights and one Mu row. Whether to seed depends only on the DIL table, so
     * tables filled some other way are never topped up here.
     */
    public void initialPopulation()
    {
        db.open();
        Log.d(TAG, "INITIAL_POPULATION Population Started");

        Cursor allDil = db.getAllDilValues();
        // The count is taken before the cursor closes. A nonzero count skips all seeding, even if
        // the hazard or factor tables are empty.
        int dilCount = allDil.getCount();
        allDil.close();
        if (dilCount == 0)
        {

            DILValues newDil1 = new DILValues("sample.driver", 0.5, 1, 0, 0.25, 0.25, this);
            DILValues newDil2 = new DILValues("user1", 0, 0.5, 0.5, 0.25, 0.25, this);
            DILValues newDil3 = new DILValues("user2", 0, 0.5, 0.25, 0.0, 0.25, this);
            DILValues newDil4 = new DILValues("user3", 0, 1, 0.25, 0.5, 0.25, this);
            newDil1.save();
            newDil2.save();
            newDil3.save();
            newDil4.save();

            //initial population of hazard probabilities
            HazardValues newHazard1 = new HazardValues("Unexpected presence", "unexpected presence in own trajectory", 0.0000013, this);
            // All seven hazards start with the same probability, 0.0000013. Their names must match
            // the strings used in initialization().
            HazardValues newHazard2 = new HazardValues("Abrupt trajectory deviation", "loss of control", 0.0000013, this);
            HazardValues newHazard3 = new HazardValues("Others abrupt trajectory deviation", "turning or lane changing", 0.0000013, this);
            HazardValues newHazard4 = new HazardValues("Overtaking/Tailgating", "overtaking or tailgating", 0.0000013, this);
            HazardValues newHazard5 = new HazardValues("Contaminated area encounter", "contaminated area encounter", 0.0000013, this);
            HazardValues newHazard6 = new HazardValues("Hard braking", "hard braking", 0.0000013, this);
            HazardValues newHazard7 = new HazardValues("Slow start/motion in traffic", "slow start or slow motion change in traffic", 0.0000013, this);

            newHazard1.save();
            newHazard2.save();
            newHazard3.save();
            newHazard4.save();
            newHazard5.save();
            newHazard6.save();
            newHazard7.save();

            //initial population of factor descriptions
            FactorValues newFactor1 = new FactorValues("speed", "vehicle speed", this);
            // The nine factor names, saved in this order, match the order of the level strings
            // built by factorsArrayCreation.
            FactorValues newFactor2 = new FactorValues("precipitation", "presence/kind of weather phenomena", this);
            FactorValues newFactor3 = new FactorValues("visibility", "visibility", this);
            FactorValues newFactor4 = new FactorValues("light", "external light conditions", this);
            FactorValues newFactor5 = new FactorValues("temperature", "external temperature", this);
            FactorValues newFactor6 = new FactorValues("traffic", "traffic intensity", this);
            FactorValues newFactor7 = new FactorValues("contaminated area", "presence of foreign objects or puddles", this);
            FactorValues newFactor8 = new FactorValues("road works", "presence of road works", this);
            FactorValues newFactor9 = new FactorValues("parkings", "presence of parking area along the lane", this);

            // Every hazard and factor is saved before any weight is built. Each weight therefore
            // reads getID() and getFactorID() after that object's save call.
            newFactor1.save();
            newFactor2.save();
            newFactor3.save();
            newFactor4.save();
            newFactor5.save();
            newFactor6.save();
            newFactor7.save();
            newFactor8.save();
            newFactor9.save();

            //initial population of factor weights
            FactorWeightValues newFactorWeight11 = new FactorWeightValues(newHazard1.getID(), newFactor1.getFactorID(), 1.35, 1.0, this);
            // Each hazard gets one weight per factor, seven times nine in all, with a per-pair
            // value and 1.0 as the fourth argument. Example: Unexpected presence gets 1.35 with
            // speed and 0.0 with visibility.
            FactorWeightValues newFactorWeight12 = new FactorWeightValues(newHazard1.getID(), newFactor2.getFactorID(), 1.2, 1.0, this);
            FactorWeightValues newFactorWeight13 = new FactorWeightValues(newHazard1.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight14 = new FactorWeightValues(newHazard1.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight15 = new FactorWeightValues(newHazard1.getID(), newFactor5.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight16 = new FactorWeightValues(newHazard1.getID(), newFactor6.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight17 = new FactorWeightValues(newHazard1.getID(), newFactor7.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight18 = new FactorWeightValues(newHazard1.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight19 = new FactorWeightValues(newHazard1.getID(), newFactor9.getFactorID(), 1.2, 1.0, this);

            FactorWeightValues newFactorWeight21 = new FactorWeightValues(newHazard2.getID(), newFactor1.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight22 = new FactorWeightValues(newHazard2.getID(), newFactor2.getFactorID(), 1.3, 1.0, this);
            FactorWeightValues newFactorWeight23 = new FactorWeightValues(newHazard2.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight24 = new FactorWeightValues(newHazard2.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight25 = new FactorWeightValues(newHazard2.getID(), newFactor5.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight26 = new FactorWeightValues(newHazard2.getID(), newFactor6.getFactorID(), 1.2, 1.0, this);
            FactorWeightValues newFactorWeight27 = new FactorWeightValues(newHazard2.getID(), newFactor7.getFactorID(), 1.1, 1.0, this);
            FactorWeightValues newFactorWeight28 = new FactorWeightValues(newHazard2.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight29 = new FactorWeightValues(newHazard2.getID(), newFactor9.getFactorID(), 0.0, 1.0, this);

            FactorWeightValues newFactorWeight31 = new FactorWeightValues(newHazard3.getID(), newFactor1.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight32 = new FactorWeightValues(newHazard3.getID(), newFactor2.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight33 = new FactorWeightValues(newHazard3.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight34 = new FactorWeightValues(newHazard3.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight35 = new FactorWeightValues(newHazard3.getID(), newFactor5.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight36 = new FactorWeightValues(newHazard3.getID(), newFactor6.getFactorID(), 1.2, 1.0, this);
            FactorWeightValues newFactorWeight37 = new FactorWeightValues(newHazard3.getID(), newFactor7.getFactorID(), 1.1, 1.0, this);
            FactorWeightValues newFactorWeight38 = new FactorWeightValues(newHazard3.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight39 = new FactorWeightValues(newHazard3.getID(), newFactor9.getFactorID(), 1.1, 1.0, this);

            FactorWeightValues newFactorWeight41 = new FactorWeightValues(newHazard4.getID(), newFactor1.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight42 = new FactorWeightValues(newHazard4.getID(), newFactor2.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight43 = new FactorWeightValues(newHazard4.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight44 = new FactorWeightValues(newHazard4.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight45 = new FactorWeightValues(newHazard4.getID(), newFactor5.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight46 = new FactorWeightValues(newHazard4.getID(), newFactor6.getFactorID(), 1.1, 1.0, this);
            FactorWeightValues newFactorWeight47 = new FactorWeightValues(newHazard4.getID(), newFactor7.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight48 = new FactorWeightValues(newHazard4.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight49 = new FactorWeightValues(newHazard4.getID(), newFactor9.getFactorID(), 0.0, 1.0, this);

            FactorWeightValues newFactorWeight51 = new FactorWeightValues(newHazard5.getID(), newFactor1.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight52 = new FactorWeightValues(newHazard5.getID(), newFactor2.getFactorID(), 1.3, 1.0, this);
            FactorWeightValues newFactorWeight53 = new FactorWeightValues(newHazard5.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight54 = new FactorWeightValues(newHazard5.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight55 = new FactorWeightValues(newHazard5.getID(), newFactor5.getFactorID(), 1.25, 1.0, this);
            FactorWeightValues newFactorWeight56 = new FactorWeightValues(newHazard5.getID(), newFactor6.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight57 = new FactorWeightValues(newHazard5.getID(), newFactor7.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight58 = new FactorWeightValues(newHazard5.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight59 = new FactorWeightValues(newHazard5.getID(), newFactor9.getFactorID(), 0.0, 1.0, this);

            FactorWeightValues newFactorWeight61 = new FactorWeightValues(newHazard6.getID(), newFactor1.getFactorID(), 1.35, 1.0, this);
            FactorWeightValues newFactorWeight62 = new FactorWeightValues(newHazard6.getID(), newFactor2.getFactorID(), 1.3, 1.0, this);
            FactorWeightValues newFactorWeight63 = new FactorWeightValues(newHazard6.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight64 = new FactorWeightValues(newHazard6.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight65 = new FactorWeightValues(newHazard6.getID(), newFactor5.getFactorID(), 1.25, 1.0, this);
            FactorWeightValues newFactorWeight66 = new FactorWeightValues(newHazard6.getID(), newFactor6.getFactorID(), 1.0, 1.0, this);
            FactorWeightValues newFactorWeight67 = new FactorWeightValues(newHazard6.getID(), newFactor7.getFactorID(), 1.1, 1.0, this);
            FactorWeightValues newFactorWeight68 = new FactorWeightValues(newHazard6.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight69 = new FactorWeightValues(newHazard6.getID(), newFactor9.getFactorID(), 1.1, 1.0, this);

            // For Slow start/motion in traffic, the speed pair gets 0.0 and the traffic pair gets
            // 1.3.
            FactorWeightValues newFactorWeight71 = new FactorWeightValues(newHazard7.getID(), newFactor1.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight72 = new FactorWeightValues(newHazard7.getID(), newFactor2.getFactorID(), 1.2, 1.0, this);
            FactorWeightValues newFactorWeight73 = new FactorWeightValues(newHazard7.getID(), newFactor3.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight74 = new FactorWeightValues(newHazard7.getID(), newFactor4.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight75 = new FactorWeightValues(newHazard7.getID(), newFactor5.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight76 = new FactorWeightValues(newHazard7.getID(), newFactor6.getFactorID(), 1.3, 1.0, this);
            FactorWeightValues newFactorWeight77 = new FactorWeightValues(newHazard7.getID(), newFactor7.getFactorID(), 1.0, 1.0, this);
            FactorWeightValues newFactorWeight78 = new FactorWeightValues(newHazard7.getID(), newFactor8.getFactorID(), 0.0, 1.0, this);
            FactorWeightValues newFactorWeight79 = new FactorWeightValues(newHazard7.getID(), newFactor9.getFactorID(), 0.0, 1.0, this);

            // Weights are saved hazard by hazard, nine factors each, in the same nested order they
            // were built.
            newFactorWeight11.save();
            newFactorWeight12.save();
            newFactorWeight13.save();
            newFactorWeight14.save();
            newFactorWeight15.save();
            newFactorWeight16.save();
            newFactorWeight17.save();
            newFactorWeight18.save();
            newFactorWeight19.save();

            newFactorWeight21.save();
            newFactorWeight22.save();
            newFactorWeight23.save();
            newFactorWeight24.save();
            newFactorWeight25.save();
            newFactorWeight26.save();
            newFactorWeight27.save();
            newFactorWeight28.save();
            newFactorWeight29.save();

            newFactorWeight31.save();
            newFactorWeight32.save();
            newFactorWeight33.save();
            newFactorWeight34.save();
            newFactorWeight35.save();
            newFactorWeight36.save();
            newFactorWeight37.save();
            newFactorWeight38.save();
            newFactorWeight39.save();

            newFactorWeight41.save();
            newFactorWeight42.save();
            newFactorWeight43.save();
            newFactorWeight44.save();
            newFactorWeight45.save();
            newFactorWeight46.save();
            newFactorWeight47.save();
            newFactorWeight48.save();
            newFactorWeight49.save();

            newFactorWeight51.save();
            newFactorWeight52.save();
            newFactorWeight53.save();
            newFactorWeight54.save();
            newFactorWeight55.save();
            newFactorWeight56.save();
            newFactorWeight57.save();
            newFactorWeight58.save();
            newFactorWeight59.save();

            newFactorWeight61.save();
            newFactorWeight62.save();
            newFactorWeight63.save();
            newFactorWeight64.save();
            newFactorWeight65.save();
            newFactorWeight66.save();
            newFactorWeight67.save();
            newFactorWeight68.save();
            newFactorWeight69.save();

            newFactorWeight71.save();
            newFactorWeight72.save();
            newFactorWeight73.save();
            newFactorWeight74.save();
            newFactorWeight75.save();
            newFactorWeight76.save();
            newFactorWeight77.save();
            newFactorWeight78.save();
            newFactorWeight79.save();

            // A single Mu row that ties the first hazard and the first factor to the four leading
            // numbers and the two trailing values.
            Mu newMu1 = new Mu(45.479496, 9.205858, 45.443461, 9.152881, newHazard1.getID(), newFactor1.getFactorID(),
                    0.2, 0, this);

            newMu1.save();

            Log.d(TAG, "MESSAGE Population finished");
        }
        else
        {
            Log.i(TAG, "PopulationMessage DB already populated");
        }
        db.close();
    }

    /**
     * Does no risk calculation. It only logs a warning when sensor inputs are given, and does
     * nothing for null.
     */
    private void evaluateRisk(double driverState, SensorsInputs sensorsInputs)
    {
        if (sensorsInputs != null)
        {
            Log.d(TAG, "warning message: this is not a risk engine function");
        }
    }

	/**
	 * Counts parsed driver-state updates from the receiver.
	 */
	private int counter;

	private Communications communications = new Communications();

	/**
	 * Counts evaluation triggers since the last full run. evaluateRisk resets it to 0 on each run.
	 */
	private int every10 = 0;

	/**
	 * Holds the latest value of each kind across broadcasts, so each evaluation sees the newest
	 * traffic, weather and sensor data together.
	 */
	private GCDataLine gcDataLine = new GCDataLine();

    /**
     * Main calculation: it updates and reads the DIL value, builds the hazard list and factor
     * levels, scores every hazard, and broadcasts the maximum risk with the winning hazard's
     * probability.
     */
    private void evaluateRisk(double driverState)
    {
	    // Calls 1 to 9 only increment. On call 10, 10 % 10 == 0, so the counter resets and the
	    // calculation runs. If sensor, traffic and weather broadcasts together arrive once a
	    // second, risk is evaluated about every ten seconds.
	    every10++;

	    // Evaluate risk on every 10th update
	    if (gcDataLine != null && every10 % 10 == 0)
	    {
		    // Resetting here keeps the counter between 0 and 9 instead of letting it grow without
		    // bound.
		    every10 = 0;

		    long t = System.currentTimeMillis();

		    // static test inputs
		    double currentTime = 2;
		    double rrInterval = 2;
		    double heartRate = 2;
		    double pnnThrValue = 2;

        // update the DIL inputs
        obj.update(currentTime, rrInterval, heartRate, pnnThrValue, driverState);

		    // Read after the update so the DIL value reflects the current driverState.
		    double DILvalue = obj.getDILvalue();

		    Log.d(TAG, "DIL: " + String.valueOf(DILvalue));

		    ArrayList<HazardValues> hazard = this.hazardArrayCreation();
		    ArrayList<String> dynamic_factor = this.factorsArrayCreation(gcDataLine);

			//calculate risk for each hazard and fill arrayMax with risk values and indexes
			ArrayList<Integer> arrayMax = new ArrayList<>();
			// arrayMax is shared by all seven riskEvaluation calls and read afterwards by
			// getMaxValue to find the highest score.
			for (int k = 0; k < hazard.size(); k++)
			{
				Log.d(TAG, "Hazard number " + String.valueOf(k));
				Log.d(TAG, "Dinamic Factors " + dynamic_factor.toString());
				riskEvaluationManager.riskEvaluation(hazard.get(k), dynamic_factor, DILvalue, arrayMax);
			}

			// Element 0 of getMaxValue's result is taken as the risk value and element 1 as an
			// index into the hazard list. Both calls use the same unchanged arrayMax.
			int riskValue = (int) riskEvaluationManager.getMaxValue(arrayMax).get(0);
			int maxIndex = (int) riskEvaluationManager.getMaxValue(arrayMax).get(1);

			// The probability belongs only to the highest-scoring hazard, given the same factor
			// strings used for scoring.
			double probability = riskEvaluationManager.getProbability(hazard.get(maxIndex), dynamic_factor);

		    Log.i(TAG, "RiskEngineResult  maxRisk: " + riskValue);


			Log.i(TAG, "took "+(System.currentTimeMillis()-t)+" ms");

		    // Broadcast the result
		    RiskEngineResult result = new RiskEngineResult(DILvalue, probability, riskValue);
		    // Listeners must use this action string and the "riskLevel" extra key to receive the
		    // DIL value, probability and risk value.
		    ServiceUtils.sendIntent(this, "com.kitesolution.riskcalculator.action", "riskLevel", result);
	    }
    }


	// collects the hazards evaluated by the risk engine, in the same order as in initialPopulation()
    private ArrayList<HazardValues> hazardArrayCreation()
    {
    	//arrayList of hazard probabilities
    	ArrayList<HazardValues> arrayHazard = new ArrayList<>();
    	// A new list is built on each call with the same seven objects. Their order gives meaning
    	// to the index that getMaxValue returns.
    	arrayHazard.add(unexpectedPresence);
    	arrayHazard.add(abruptDeviation);
    	arrayHazard.add(othersDeviation);
    	arrayHazard.add(overtaking);
    	arrayHazard.add(contaminatedAreaEncounter);
    	arrayHazard.add(hardBraking);
    	arrayHazard.add(slowStart);

    	return arrayHazard;
    }

	// builds the current factor levels from the data line, in the same order as in initialPopulation()
    private ArrayList<String> factorsArrayCreation(GCDataLine gcDataLine)
    {
    	//arrayList of factors
	    ArrayList<String> dynamicFactor = new ArrayList<>();

	    // value of speed is considered as None all the time
	    String speedValue = "None";
	    // Each list position must match the factor order of initialPopulation (speed,
	    // precipitation, visibility, light, temperature, traffic, contaminated area, road works,
	    // parkings), since scoring pairs them by position.
	    double wind;
	    String windSpeed, precipitationLevel, temperatureLevel, dayOrNight, visibilityLevel;
	    //creating object of risk engine utils class
	    riskEngineUtils = new RiskEngineUtils();

	    // Precipitation and visibility levels need both the weather and its description. If either
	    // is null, both become "None".
	    if (gcDataLine.getWeather() != null && gcDataLine.getWeatherDescription() != null)
	    {
		    precipitationLevel = riskEngineUtils.getWeatherNoneLowMediumHigh(gcDataLine.getWeather(), gcDataLine.getWeatherDescription());
	    }
	    else
	    {
		    precipitationLevel = "None";
	    }
	    if (gcDataLine.getWeather() != null && gcDataLine.getWeatherDescription() != null)
	    {
		    visibilityLevel = riskEngineUtils.getVisibilityNoneLowMediumHigh(gcDataLine.getWeather(), gcDataLine.getWeatherDescription());
	    }
	    else
	    {
		    visibilityLevel = "None";
	    }
	    // The temperature level is computed only when both sunrise and sunset are known. Without
	    // them it is "None" even if a temperature is available.
	    if (gcDataLine.getSunrise() != null && gcDataLine.getSunset() != null)
	    {
		    //calling method for getting information about day or night state
		    dayOrNight = riskEngineUtils.getDayOrNight(gcDataLine.getSunrise(), gcDataLine.getSunset());
		    //calling method for getting information about temperature
		    temperatureLevel = riskEngineUtils.getTemperatureNoneLowMediumHigh(gcDataLine.getTemp());
	    }
	    else
	    {
		    dayOrNight = "None";
		    temperatureLevel = "None";
	    }

		// wind is only logged at the moment
	    if (gcDataLine.getWind() != null)
	    {
		    // longValue truncates toward zero before widening back to double. Example: a wind of
		    // 3.7 becomes 3.0.
		    wind = gcDataLine.getWind().longValue();
		    //calling method for getting wind speed
		    windSpeed = riskEngineUtils.getWindNoneLowMediumHigh(wind);
		    Log.d(TAG, "wind speed: " + "the wind speed is: " + windSpeed + " m/s");
	    }

        // Traffic, contaminated area, road works and parkings are always "None" here, even after
        // traffic data has been stored on the data line.
        String trafficIntensityValue = "None";

    	String contaminatedAreaValue = "None";
    	String roadWorksValue = "None";
    	String parkingsValue = "None";

		//adding to arrayList of string dynamic factors their identifications
        dynamicFactor.add(speedValue);
        // The string list is what gets scored, and the same levels are also written into the
        // matching FactorValues fields below.
        dynamicFactor.add(precipitationLevel);
        dynamicFactor.add(visibilityLevel);
        dynamicFactor.add(dayOrNight);
        dynamicFactor.add(temperatureLevel);
        dynamicFactor.add(trafficIntensityValue);
        dynamicFactor.add(contaminatedAreaValue);
        dynamicFactor.add(roadWorksValue);
        dynamicFactor.add(parkingsValue);

        //setting the identifiers on the FactorValues objects
        speed.setParamRiskValue(speedValue);
        // Each FactorValues field receives the same level string as its position in the list. This
        // needs initialization() to have set all nine fields first.
        precipitation.setParamRiskValue(precipitationLevel);
        visibility.setParamRiskValue(visibilityLevel);
        light.setParamRiskValue(dayOrNight);
        temperature.setParamRiskValue(temperatureLevel);
        trafficIntensity.setParamRiskValue(trafficIntensityValue);
        contaminatedArea.setParamRiskValue(contaminatedAreaValue);
        roadworks.setParamRiskValue(roadWorksValue);
        parkings.setParamRiskValue(parkingsValue);

    	return dynamicFactor;
    }
}
