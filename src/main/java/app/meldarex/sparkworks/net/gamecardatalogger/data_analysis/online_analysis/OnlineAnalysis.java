/*
 * Turns live vehicle, phone-sensor, location, heart-rate and risk readings into driving feedback
 * and trip scores. Each incoming sample is stored in a time-stamped series and forwarded to
 * registered Android Handlers. Some samples also trigger immediate checks: speed readings compute
 * longitudinal acceleration and braking events, RPM readings compute shift cues, and gear changes
 * create shift-up events. Five java.util.Timer tasks periodically compute fuel consumption,
 * ecoscore, aggressiveness and cruising, and export queued hints. Each periodic calculation only
 * reads the samples added since its own saved index. The expected order is construction,
 * RegisterXMLHandler, initialize, feeding samples, finalizeSession for the trip totals, and
 * onDestroy to stop the timers.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.MyAudioManager;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.DailyMissionTracker;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.LootboxReward;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GeoUtils;

import com.cocoahero.android.geojson.Point;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineAnalysis {

    private static final String TAG = "OnlineAnalysis";

    // Calculate eco-score every 30 seconds
    private static final long ECOSCORE_CALCULATION_INTERVAL = 30000;

    // Calculate instant fuel consumption every 3 seconds
    private static final long FUEL_CONSUMPTION_CALCULATION_INTERVAL = 3000;

    // Export one hint every second max
    private static final long HINT_EXPORT_INTERVAL = 1000;

    // Calculate aggressiveness score every 30 seconds
    private static final long AGGRESSIVENESS_SCORE_CALCULATION = 30000;

    // Calculate cruising score every 10 seconds
    private static final long CRUISING_SCORE_CALCULATION = 10000;

    /**
     * Each java.util.Timer runs its task on its own background thread. The periodic calculations
     * therefore read the same lists that the sample handlers write on the caller's thread, and
     * only queueHint and exportHint are synchronized.
     */
    private Timer ecoScoreTimer;
    private Timer fuelConsumptionTimer;
    private Timer exportHintTimer;
    private Timer aggressivenessTimer;
    private Timer cruisingTimer;

    /**
     * Used in the shown code only to broadcast the DECELERATING intent from calculateAcceleration.
     */
    private Context context;
    private MyAudioManager myAudioManager;

    // Holds all acceleration data
    private TimedData<float[]> accelerationData;
    // Holds all speed data
    private TimedData<Integer> speedData;
    // Holds time and rpm data;
    private TimedData<Integer> rpmData;
    // Holds gear data
    private TimedData<Short> gearData;
    // Holds throttle data (throttle position)
    private TimedData<Double> throttleData;
    // Holds Location data
    private TimedData<Location> locationData;

    // Holds the longitudinal acceleration that is computed from the speed (in m/s²)
    private TimedData<Double> cAccelerationData;
    // Holds the instantaneous fuel consumption
    private TimedData<Double> fuelConsumptionData;
    /**
     * Rebuilt on every readSettings call. Its reference and current parameters are copied from the
     * vehicle when one is known.
     */
    private FuelConsumptionModel fuelConsumptionModel;
    // Holds the score of the ecoscore
    private TimedData<Double> ecoscoreData;
    // Holds the score of the drivers aggressiveness
    private TimedData<Double> aggressivenessData;
    // Holds the score of the heart rate of the driver
    private TimedData<Double> heartRateData;
    // Holds the risk level values of the driver
    private TimedData<Integer> riskLevelValues;

    // Handles shifts exchange between threads
    private ArrayList<Handler> shiftHandlers;

    // Holds the hint list that will get out to the Phone
    private ArrayList<Integer> hintsQueue;
    /**
     * Creation time of each hint, kept index-for-index with hintsQueue. Both lists are only
     * changed inside the two synchronized hint methods, so their lengths stay equal.
     */
    private ArrayList<Long> hintsTimes;

    /**
     * Starting score for the first ecoscore run and for updateScoreValues. readSettings raises it
     * to the driver's stored score when that is higher and never lowers it, so 50 is the floor.
     */
    private float initialEcoscore = 50;
    private float initialAggressiveness = 50;

    /**
     * Every list below is filled by registerHandler. Each message a list receives carries an arg1
     * equal to the type number used to register that list, so one Handler can serve several types
     * and tell them apart.
     */
    private ArrayList<Handler> gearHandlers;
    private ArrayList<Handler> throttleHandlers;
    private ArrayList<Handler> hintsHandlers;
    private ArrayList<Handler> accelerationHandlers, heartRateHandlers;
    private ArrayList<Handler> rpmHandlers, aggressivenessHandlers;
    private ArrayList<Handler> ecoscoreHandlers;
    private ArrayList<Handler> cAccelerationHandlers;
    private ArrayList<Handler> fuelConsumptionHandlers;
    private ArrayList<Handler> speedHandlers;
    private ArrayList<Handler> tripEcoscoreHandlers;
    private ArrayList<Handler> xpHandlers;
    private ArrayList<Handler> lpHandlers;
    private ArrayList<Handler> smoothBrakesHandlers;
    private ArrayList<Handler> optimalShiftUpHandlers;
    private ArrayList<Handler> riskLevelHandlers;
    private ArrayList<Handler> locationHandlers;

    // Holds all the shiftUp events that will be transfered
    private ArrayList<ShiftUpEvent> shiftUpEvents;
    /**
     * Only the last element can still be open. finishedBrakeEvents counts how many events
     * isDecelerating has closed itself.
     */
    private ArrayList<BrakingEvent> brakingEvents;
    private ArrayList<CruisingEvent> cruisingEvents;

    /**
     * Handed to every ShiftUpEvent and BrakingEvent. Those events post arg1 0 (smooth brakes) or 1
     * (optimal shifts) back to it, and it updates the counters and notifies the matching handler
     * lists.
     */
    private EventHandler eventHandler;
    private ArrayList<Handler> tripAggressivenessHandlers;
    private ArrayList<Handler> tripEcoscoreShiftUpHandlers;
    private ArrayList<Handler> tripEcoscoreCruisingHandlers;
    private ArrayList<Handler> tripEcoscoreBrakingHandlers;

    // To calculate acceleration we keep the time when last acceleration was calculated
    private long cAccelerationTimer = 0;

    /**
     * ecoscoreShiftUp and ecoscoreBraking are running averages of the per-run factors, and the
     * *Values fields count the runs averaged so far. These averages feed the trip sub-scores
     * computed in finalizeSession.
     */
    private float ecoscoreCruising = 0, ecoscoreShiftUp = 0, ecoscoreBraking = 0;
    private int ecoscoreCruisingValues = 0, ecoscoreShiftUpValues = 0, ecoscoreBrakingValues = 0;

    /**
     * Vehicle-specific limits in m/s², copied in readSettings. They stay 0 while no vehicle is
     * known.
     */
    private float minAcceleration, maxAcceleration, maxDeceleration, minDeceleration;

    // Decision variables for hint sound / experimental
    private int accelerationHintTimes = 0;

    /**
     * Lowest throttle position seen so far. It starts at 100 and only decreases in handleThrottle.
     * The shift, engine-brake and RPM checks scale their throttle thresholds from it.
     */
    private double minimumThrottle = 100;
    /**
     * previousShiftTime is the last time an RPM sample above 2400 kept the shift-up condition.
     * timeInShiftUp sums the gaps between such samples. Both go back to 0 whenever the condition
     * ends.
     */
    private long previousShiftTime = 0, timeInShiftUp = 0;

    /**
     * Set once any real fuel source is seen: a direct rate, mass air flow, or both intake
     * temperature and manifold pressure. After that the model-based fuel timer stays cancelled for
     * the rest of the session.
     */
    private boolean fuelConsumptionProvided = false;
    private boolean intakeAirTemperatureProvided = false;
    private boolean intakeAirManifoldPressureProvided = false;
    private long lastFuelConsumptionTimer = 0;
    /**
     * In kelvin once a reading arrives. The ratio and density defaults equal the values for fuel
     * type 2 in readSettings.
     */
    private float airTemperature = 0F;
    private int airPressure = 0;
    private float fuelTypeRatio = 14.7F;
    private float gramsPerlitre = 748.9F;

    /**
     * Displacement in litres, for example 1400 cc gives 1.4.
     */
    private float engineDisplacement = 1.4F;

    // Engine states & braking states to know the status all the time
    private boolean shiftUp = false;
    /**
     * Engine and braking state flags. checkIfShift writes the shift flags, isDecelerating writes
     * the braking flags, and each method reads the other's flags.
     */
    private boolean shiftDown = false;
    private boolean decelerating = false;
    private boolean engineBrake = false;
    private boolean braking, hardBraking;

    // Experimental
    private int finishedBrakeEvents = 0;
    /**
     * Filled only by finalizeSession. It stays 0 until then.
     */
    private double tripEcoscore;
    private int xp, lp;
    private int optimalShifts, smoothbrakes;

    // Every shiftUp and/or braking event must keep the last element it has considered for its computations of its checkpoint
    private int eLastAccelerationIndex = 0, eLastShiftIndex = 0, eLastBrakeIndex = 0, eLastRPMIndex = 0, eLastSpeedIndex = 0, eLastCruisingIndex = 0;
    // Every aggressiveness event must keep the last element it has considered for its computations of its checkpoint
    private int aLastAccelerationIndex = 0, aLastBrakeIndex = 0, aLastRPMIndex = 0;
    // Every cruising calculation must keep the last element it has considered
    private int cLastGpsIndex = 0, cLastSpeedIndex = 0;

    // CAN event thresholds
    private float softEngineBrake, hardEngineBrake, pedalBrake, emergencyBrake;

    // Hint Settings
    private int hintsOnOff = 2;

    // Vehicle Type
    private VehicleInfo vehicle;

    /**
     * Receives session records, each keyed by arg1: 0 shift-up event, 1 braking event, 2
     * acceleration histogram, 3 ecoscore, 4 ecoscore factors, 5 XP, 6 LP, 7 aggressiveness, 8
     * vehicle name, 9 cruising event, 10 average fuel consumption. Some senders check it for null
     * and others do not.
     */
    private Handler xmlHandler;

    public MyAudioManager getMyAudioManager() {
        return myAudioManager;
    }

    /**
     * Creates every series and handler list up front, so samples can arrive before initialize.
     * EventHandler uses the no-argument Handler constructor, which binds it to the Looper of the
     * constructing thread, so construction must happen on a thread that has one.
     */
    public OnlineAnalysis(Context context) {
        this.context = context;
        myAudioManager = new MyAudioManager();
        myAudioManager.initializeHUDSounds();
        accelerationData = new TimedData<>();
        accelerationHandlers = new ArrayList<>();
        speedData = new TimedData<>();
        speedHandlers = new ArrayList<>();
        rpmData = new TimedData<>();
        rpmHandlers = new ArrayList<>();
        gearData = new TimedData<>();
        gearHandlers =  new ArrayList<>();
        throttleData = new TimedData<>();
        throttleHandlers = new ArrayList<>();
        cAccelerationData = new TimedData<>();
        cAccelerationHandlers = new ArrayList<>();
        fuelConsumptionData = new TimedData<>();
        fuelConsumptionHandlers = new ArrayList<>();
        ecoscoreData = new TimedData<>();
        ecoscoreHandlers = new ArrayList<>();
        aggressivenessData = new TimedData<>();
        aggressivenessHandlers = new ArrayList<>();
        heartRateData = new TimedData<>();
        heartRateHandlers = new ArrayList<>();
        shiftHandlers = new ArrayList<>();

        hintsQueue = new ArrayList<>();
        hintsTimes = new ArrayList<>();
        hintsHandlers = new ArrayList<>();

        shiftUpEvents = new ArrayList<>();
        brakingEvents = new ArrayList<>();
        cruisingEvents = new ArrayList<>();
        riskLevelValues = new TimedData<>();
        riskLevelHandlers = new ArrayList<>();

        eventHandler = new EventHandler(this);

        xpHandlers = new ArrayList<>();
        lpHandlers = new ArrayList<>();
        optimalShiftUpHandlers = new ArrayList<>();
        smoothBrakesHandlers = new ArrayList<>();

        locationData = new TimedData<>();
        tripEcoscoreBrakingHandlers = new ArrayList<>();
        tripEcoscoreCruisingHandlers = new ArrayList<>();
        tripEcoscoreShiftUpHandlers = new ArrayList<>();
        tripAggressivenessHandlers = new ArrayList<>();
        tripEcoscoreHandlers = new ArrayList<>();
        locationHandlers = new ArrayList<>();
    }

    /**
     * Must follow initialize. The eco-score, fuel, aggressiveness and cruising timers are
     * cancelled without a null check, and only the hint timer can legitimately be missing.
     */
    public void onDestroy() {
        ecoScoreTimer.cancel();
        fuelConsumptionTimer.cancel();
        // The hint timer only exists when hints are enabled
        if (exportHintTimer != null) { exportHintTimer.cancel(); }
        aggressivenessTimer.cancel();
        cruisingTimer.cancel();
        if (myAudioManager != null) { myAudioManager.release(); }
    }

    /**
     * readSettings has to run first, because hintsOnOff decides whether a hint timer is created at
     * all. Any value other than 1 or 2 means no hints are ever exported, although queueHint keeps
     * filling the queue.
     */
    public void initialize() {
        readSettings();

        ecoScoreTimer = new Timer();
        fuelConsumptionTimer = new Timer();
        if (hintsOnOff == 1 || hintsOnOff == 2) {
            exportHintTimer = new Timer();
        }
        aggressivenessTimer = new Timer();
        cruisingTimer = new Timer();

        EcoscoreTimerTask ecoscoreTask = new EcoscoreTimerTask(this);
        // The first ecoscore run happens after a full 30 s, so early trip data is judged in one
        // batch. Fuel consumption and hint export start after 1 s. Aggressiveness starts after 30
        // s and cruising after 10 s.
        ecoScoreTimer.schedule(ecoscoreTask, ECOSCORE_CALCULATION_INTERVAL, ECOSCORE_CALCULATION_INTERVAL);

        FuelConsumptionTimerTask fuelConsumptionTask = new FuelConsumptionTimerTask(this);
        fuelConsumptionTimer.schedule(fuelConsumptionTask, 1000, FUEL_CONSUMPTION_CALCULATION_INTERVAL);

        if (hintsOnOff == 1 || hintsOnOff == 2) {
            HintExportTimerTask hintExportTask = new HintExportTimerTask(this);
            exportHintTimer.schedule(hintExportTask, 1000, HINT_EXPORT_INTERVAL);
        }

        AggressivenessTimerTask aggressivenessTask = new AggressivenessTimerTask(this);
        aggressivenessTimer.schedule(aggressivenessTask, AGGRESSIVENESS_SCORE_CALCULATION, AGGRESSIVENESS_SCORE_CALCULATION);

        CruisingTimerTask cruisingTask = new CruisingTimerTask(this);
        cruisingTimer.schedule(cruisingTask, CRUISING_SCORE_CALCULATION, CRUISING_SCORE_CALCULATION);

        // Update Mission
        DailyMissionTracker.logDailyMission();
    }

    /**
     * Returns the loot type: 1 when the daily mission is accomplished, otherwise 2 when
     * LootboxReward grants a box for the trip ecoscore, otherwise 0. It also sends every trip
     * aggregate out on its own handler code.
     */
    public int  finalizeSession ()
    {
        // Audio is released before scoring, so no points or shift sounds can play while the trip
        // totals are computed.
        myAudioManager.release();

        int loot = 0;

        tripEcoscore = calculateTripEcoscore();
        double aggressiveness = calculateTripAggressiveness();
        double ecoscoreShiftup = calculateTripEcoscoreShiftUp();
        double ecoscoreCruising = calculateTripEcoscoreCruising();
        double ecoscoreBraking = calculateTripEcoscoreBraking();
        double averageFuelConsumption = calculateAverageFuelConsumption();

        // Store average fuel consumption
        Message msg = new Message();
        // The average fuel consumption goes only to xmlHandler, on arg1 10, not to the
        // fuelConsumptionHandlers.
        msg.obj = averageFuelConsumption;
        msg.arg1 = 10;
        xmlHandler.sendMessage(msg);

        // Each trip sub-score is sent with the arg1 of its registration type: 13 shift-up, 14
        // cruising, 12 braking, 15 trip ecoscore, 16 aggressiveness.
        for (int i = 0; i < tripEcoscoreShiftUpHandlers.size(); i++) {
            msg = new Message();
            msg.arg1 = 13;
            msg.obj = ecoscoreShiftup;
            tripEcoscoreShiftUpHandlers.get(i).sendMessage(msg);
        }

        for (int i = 0; i < tripEcoscoreCruisingHandlers.size(); i++) {
            msg = new Message();
            msg.arg1 = 14;
            msg.obj = ecoscoreCruising;
            tripEcoscoreCruisingHandlers.get(i).sendMessage(msg);
        }

        for (int i = 0; i < tripEcoscoreBrakingHandlers.size(); i++) {
            msg = new Message();
            msg.arg1 = 12;
            msg.obj = ecoscoreBraking;
            tripEcoscoreBrakingHandlers.get(i).sendMessage(msg);
        }

        //store trip ecoscore
        for (int i = 0; i < tripEcoscoreHandlers.size(); i++) {
            msg = new Message();
            msg.arg1 = 15;
            msg.obj = tripEcoscore;
            tripEcoscoreHandlers.get(i).sendMessage(msg);
        }

        //store trip aggressiveness
        for (int i = 0; i < tripAggressivenessHandlers.size(); i++) {
            msg = new Message();
            msg.arg1 = 16;
            msg.obj = aggressiveness;
            tripAggressivenessHandlers.get(i).sendMessage(msg);
        }

        // Trip distance (km) and time (min) from the speed samples
        double distanceKm = 0;
        // Each speed sample (km/h) is multiplied by the milliseconds since the previous sample and
        // divided by 3,600,000 to give km. For example, 60 km/h held for 60,000 ms adds 60 × 60000
        // / 3600000 = 1 km.
        for (int i = 1; i < speedData.size(); i++) distanceKm += speedData.get(i).getData() * (speedData.get(i).getTime() - speedData.get(i - 1).getTime()) / 3600000.0;
        // Time spans from the first to the last speed sample, in ms. It is cast to whole minutes
        // below, as the distance is cast to whole km.
        long timeMs = speedData.isEmpty() ? 0 : speedData.getLast().getTime() - speedData.get(0).getTime();

        // The mission check takes precedence, so a trip that completes the mission never rolls for
        // a random lootbox.
        if (DailyMissionTracker.isMissionAccomplished((int) distanceKm, (int) (timeMs / 60000))) {
            loot = 1;
        }
        else if (LootboxReward.randomlyGetLootbox( tripEcoscore)) {
            loot = 2;
        }
        return loot;
    }

    /**
     * Returns the value stored by finalizeSession, narrowed to float.
     */
    public float getTripEcsocore(){
        return (float)this.tripEcoscore;
    }

    /**
     * Maps the running shift-up average onto 0–100 around 50. Negative averages are scaled by
     * 50/12 and positive ones by 50/6. For example, −6 gives 50 − 25 = 25, and +3 gives 50 + 25 =
     * 75. Anything beyond the range is clamped.
     */
    private double calculateTripEcoscoreShiftUp(){
        double result;
        if (ecoscoreShiftUp < 0) result = 50 + ecoscoreShiftUp*50/12.0;
        else result = 50 + ecoscoreShiftUp*50/6.0;
        if (result > 100) result = 100;
        result = Math.max(result, 0);
        return result;
    }

    /**
     * Linear map: −5 gives 0, 0 gives 50 and +5 gives 100. Values outside that range are clamped
     * to 0 or 100.
     */
    private double calculateTripEcoscoreCruising(){
        double result = (ecoscoreCruising + 5)*10 ;
        if (result > 100) result = 100;
        result = Math.max(result, 0);
        return result;
    }

    /**
     * Linear map: −10 gives 0, 0 gives 50 and +10 gives 100. Values outside that range are
     * clamped.
     */
    private double calculateTripEcoscoreBraking(){
        double result = (ecoscoreBraking + 10)*5 ;
        if (result > 100) result = 100;
        result = Math.max(result, 0);
        return result;
    }

    /**
     * Plain mean of every 30-second aggressiveness score of the trip, with equal weight per score.
     */
    private double calculateTripAggressiveness(){
        ArrayList<TimedDataElement<Double>>aggressiveness = aggressivenessData.getAll();
        double result = 0;
        for (int i = 0; i < aggressiveness.size(); i++) {
            result += aggressiveness.get(i).getData() ;
        }
        result /= aggressiveness.size();
        return result;
    }

    /**
     * Plain mean of all stored ecoscores. Each timer run contributes one value, so the mean is
     * time-weighted in 30 s steps.
     */
    private double calculateTripEcoscore(){
        ArrayList<TimedDataElement<Double>>ecoscores = ecoscoreData.getAll();
        double result = 0;
        for (int i = 0; i < ecoscores.size(); i++) {
            result += ecoscores.get(i).getData() ;
        }
        result /= ecoscores.size();
        return result;
    }

    /**
     * Unweighted mean of all fuel samples. These can be OBD rates, values derived from mass air
     * flow, or model values, and irregular spacing is not weighted.
     */
    private double calculateAverageFuelConsumption(){
        ArrayList<TimedDataElement<Double>> fuelConsumptions = fuelConsumptionData.getAll();
        double result = 0;
        for (int i = 0; i < fuelConsumptions.size(); i++) {
            result += fuelConsumptions.get(i).getData() ;
        }
        result /= fuelConsumptions.size();
        return result;
    }

    /**
     * Must be called before initialize or updateSettings whenever a vehicle is configured, because
     * readSettings sends the vehicle name to this handler without a null check.
     */
    void RegisterXMLHandler (Handler xmlHandler) { this.xmlHandler = xmlHandler; }

    /**
     * Only reloads values. The timers are not recreated, so a changed hint setting only takes
     * effect on the next initialize.
     */
    public void updateSettings(){ readSettings(); }

    /**
     * Reloads vehicle parameters, fuel constants, braking thresholds, initial scores and the hint
     * preference. When no vehicle is known, the previous thresholds, limits and fuel constants are
     * kept and only the model is rebuilt with its defaults.
     */
    private void readSettings(){
        fuelConsumptionModel = new FuelConsumptionModel();

        vehicle = SyncService.getMyVehicle();
        if (vehicle != null){
            Message msg = new Message();
            msg.arg1 = 8;
            msg.obj = vehicle.getFriendlyName();
            xmlHandler.sendMessage(msg);

            // The reference and current parameter sets both start from the same vehicle values.
            fuelConsumptionModel.referenceParameters.mass = vehicle.getMass();
            fuelConsumptionModel.referenceParameters.frontFaceArea = vehicle.getFrontFaceArea();
            fuelConsumptionModel.referenceParameters.idleConsumption = vehicle.getIdleConsumption();

            fuelConsumptionModel.currentParameters.mass = vehicle.getMass();
            fuelConsumptionModel.currentParameters.frontFaceArea = vehicle.getFrontFaceArea();
            fuelConsumptionModel.currentParameters.idleConsumption = vehicle.getIdleConsumption();

            // getEngineCC is in cc, so dividing by 1000 gives litres.
            engineDisplacement = (float)vehicle.getEngineCC() / 1000F;
            // Each fuel type sets an air-fuel mass ratio and a density in grams per litre, which
            // calculateInstantFuelConsumption uses. An unlisted type keeps whatever values were
            // set before.
            switch (vehicle.getFuelType()) {
                case 1:
                    fuelTypeRatio = 14.6F;
                    gramsPerlitre = 850.8F;
                    break;
                case 2:
                    fuelTypeRatio = 14.7F;
                    gramsPerlitre = 748.9F;
                    break;
                case 3:
                    fuelTypeRatio = 17.2F;
                    gramsPerlitre = 128.2F;
                    break;
                case 4:
                    fuelTypeRatio = 6.4F;
                    gramsPerlitre = 786.6F;
                    break;
                case 5:
                    fuelTypeRatio = 9.0F;
                    gramsPerlitre = 789.0F;
                    break;
                case 6:
                    fuelTypeRatio = 15.5F;
                    gramsPerlitre = 493.0F;
                    break;
            }
            minAcceleration = vehicle.getCMinAcceleration();
            maxAcceleration = vehicle.getCMaxAcceleration();
            minDeceleration = vehicle.getCMinDeceleration();
            maxDeceleration = vehicle.getCMaxDeceleration();

            // Thresholds interpolate between the vehicle's min and max deceleration. For example,
            // min −0.5 and max −8.0 give hard engine brake −2.0, pedal brake −3.125 and emergency
            // −6.5, the order isDecelerating checks from the lowest value up.
            softEngineBrake = minDeceleration; // where we have already engine brake
            hardEngineBrake = (maxDeceleration - minDeceleration) * 0.20F + minDeceleration;
            pedalBrake = (maxDeceleration - minDeceleration) * 0.35F + minDeceleration;
            emergencyBrake = (maxDeceleration - minDeceleration) * 0.80F + minDeceleration;

            // These are static, so the thresholds are shared by all BrakingEvent instances,
            // including those created before this call.
            BrakingEvent.softEngineBrake = softEngineBrake;
            BrakingEvent.hardEngineBrake = hardEngineBrake;
            BrakingEvent.pedalBrake = pedalBrake;
            BrakingEvent.emergencyBrake = emergencyBrake;
        }

        // Load driver initial scores
        float defaultEcoScore = SyncService.getMyDriver().getEcoScore();
        float defaultAggressiveness = SyncService.getMyDriver().getAggressiveness();
        // Keeps the larger of the current start value and the driver's stored value. Repeated
        // settings reloads can therefore only raise the start score.
        this.initialEcoscore = this.initialEcoscore > defaultEcoScore ? this.initialEcoscore : defaultEcoScore;
        this.initialAggressiveness = this.initialAggressiveness > defaultAggressiveness ? this.initialAggressiveness : defaultAggressiveness;

        // Defaults to 2 when the preference is missing. Values 1 and 2 both enable the hint timer.
        hintsOnOff = Prefs.getInt("HSHintsPref" , 2);

    }

    /**
     * Sends the starting scores so the UI shows them before the first 30-second ecoscore and
     * aggressiveness runs. It only reaches handlers registered before the call.
     */
    public void updateScoreValues(){
        // Send default to UI
        for (int i = 0; i < ecoscoreHandlers.size(); i++) {
            Message msg = new Message();
            msg.arg1 = 7;
            msg.obj = (double) initialEcoscore;
            ecoscoreHandlers.get(i).sendMessage(msg);
        }
        for (int i = 0; i < aggressivenessHandlers.size(); i++) {
            Message msg = new Message();
            msg.arg1 = 10;
            msg.obj = (double) initialAggressiveness;
            aggressivenessHandlers.get(i).sendMessage(msg);
        }
    }

    // TODO find a better way for registering handlers
    public void registerHandler(Handler handler, int type) {
        // An unlisted type is ignored without error, and adding the same handler twice makes it
        // receive every message twice. No case here fills locationHandlers.
        switch (type) {
            case 0: // Acceleration X, Y, Z
                accelerationHandlers.add(handler);
                break;
            case 1:
                speedHandlers.add(handler);
                break;
            case 2:
                rpmHandlers.add(handler);
                break;
            case 3: // Throttle position
                throttleHandlers.add(handler);
                break;
            case 4: // Gear
                gearHandlers.add(handler);
                break;
            case 5: // Shift indication
                shiftHandlers.add(handler);
                break;
            case 6: // Estimated longitudinal drive acceleration
                cAccelerationHandlers.add(handler);
                break;
            case 7: // ECO Score
                ecoscoreHandlers.add(handler);
                break;
            case 8: // For hints
                hintsHandlers.add(handler);
                break;
            case 9: // For fuel consumption
                fuelConsumptionHandlers.add(handler);
                break;
            case 10: // For aggressiveness
                aggressivenessHandlers.add(handler);
                break;
            case 11: // For heart rate
                heartRateHandlers.add(handler);
                break;
            case 12:
                tripEcoscoreBrakingHandlers.add(handler);
                break;
            case 13:
                tripEcoscoreShiftUpHandlers.add(handler);
                break;
            case 14:
                tripEcoscoreCruisingHandlers.add(handler);
                break;
            case 15:
                tripEcoscoreHandlers.add(handler);
                break;
            case 16:
                tripAggressivenessHandlers.add(handler);
                break;
            case 18:
                xpHandlers.add(handler);
                break;
            case 19:
                lpHandlers.add(handler);
                break;
            case 20:
                optimalShiftUpHandlers.add(handler);
                break;
            case 21:
                smoothBrakesHandlers.add(handler);
                break;
            case 22:
                riskLevelHandlers.add(handler);
                break;
        }
    }

    /**
     * Called from handleRPM after the new RPM sample is stored, so getLast returns that sample.
     * Without any gear data nothing is decided and no shift message is sent.
     */
    private void checkIfShift() {
        // TODO check this again
        TimedDataElement<Integer> rpm = rpmData.getLast();
        if(gearData.isEmpty()) return;
        short currentGear = gearData.getLast().getData();
        double throttle;

        // If braking, not shift
        if (braking || engineBrake || hardBraking) {
            // The braking flags reflect the last speed-based deceleration check. While any of them
            // is set, shift cues are cleared and the HUD is told "ok".
            shiftUp = false;
            shiftDown = false;
            for (int i = 0; i < shiftHandlers.size(); i++) {
                Message msg = new Message();
                msg.arg1 = 5; // 5 for shift
                msg.obj = "ok";
                shiftHandlers.get(i).sendMessage(msg);
            }
            return;

        }

        // For OBD devices
        if (throttleData.isEmpty()) throttle = 200;
        else throttle = throttleData.getLast().getData();


        // With no throttle data the throttle is taken as 200, which exceeds 1.5 × the starting
        // minimum of 100. So any RPM above 2000 then counts as a shift-up condition.
        if ((rpm.getData() > 2000 && throttle >= minimumThrottle*1.5) || (rpm.getData() > 2500 && throttle > minimumThrottle)) {

            Log.d("Shift up", String.valueOf(timeInShiftUp));
            // Above 2400 RPM, time is accumulated between samples. Once more than 4 s has built
            // up, hint 0 is queued on every further qualifying sample until the condition ends and
            // the timer resets.
            if(rpm.getData() > 2400 && timeInShiftUp > 4000) { //If time is more than 4 sec
                queueHint(0);
            } else if (rpm.getData() > 2400){

                long now = System.currentTimeMillis();
                // The first qualifying sample only records its time. Each following one adds the
                // gap since the previous, for example samples at 0, 1500 and 3000 ms sum to 3000.
                if (previousShiftTime != 0) timeInShiftUp += now - previousShiftTime;
                previousShiftTime = now;
            }

            // A shift-up cue is only raised in gears 1–5.
            if (currentGear < 6 && currentGear > 0) {
                shiftUp = true;
                shiftDown = false;
            }
        } else if ((rpm.getData() < 1300 && throttle >= minimumThrottle*1.5) || (rpm.getData() < 100 && throttle > minimumThrottle)) { //Lugging situation
            if(currentGear > 1) {
                shiftUp = false;
                shiftDown = true;
                timeInShiftUp = 0;
                previousShiftTime = 0;
            }
        } else {
            shiftDown = false;
            shiftUp = false;
            timeInShiftUp = 0;
            previousShiftTime = 0;
        }

        // If (almost) standing still, no shift
        if (!speedData.isEmpty() && speedData.getLast().getData() <=2) {
            // At 2 km/h or less both cues are cleared, overriding the RPM decision above.
            shiftDown = false;
            shiftUp = false;
        }

        // send message to show shiftUp / shiftDown accordingly and play shift sound
        if (shiftUp || shiftDown) {

            // The shift sound plays once per cue. isShiftPlayed stays set until the cue ends and
            // resetShiftPlayed runs.
            if (!myAudioManager.isShiftPlayed()) {
                if (shiftDown) myAudioManager.playShiftSound(-1);
                else myAudioManager.playShiftSound(1);
            }

            for (int i = 0; i < shiftHandlers.size(); i++) {
                Message msg = new Message();
                msg.arg1 = 5; // 5 for shift
                msg.obj = shiftDown ? "down" : "up";
                shiftHandlers.get(i).sendMessage(msg);
            }
        } else {
            // reset shiftSound played
            if (myAudioManager.isShiftPlayed()) {
                myAudioManager.resetShiftPlayed();
            }

            for (int i = 0; i < shiftHandlers.size(); i++) {
                Message msg = new Message();
                msg.arg1 = 5; // 5 for shift
                msg.obj = "ok";
                shiftHandlers.get(i).sendMessage(msg);
            }
        }
    }

    /**
     * Classifies the latest computed acceleration into hard braking, pedal braking, engine braking
     * or none, and opens, extends or closes BrakingEvents to match. Returns true for any braking
     * state.
     */
    private boolean isDecelerating(long time) {
        //Return true if driver is decelerating

        // In case we have not any cAcceleration Data available
        if (!cAccelerationData.hasEnough()) return false;

        double cAcceleration = cAccelerationData.getLast().getData();

        // Thresholds are tested from most severe up. Only the first band the value falls below
        // sets the flags.
        if(cAcceleration < emergencyBrake) {
            engineBrake = false;
            braking = false;
            hardBraking = true;
        } else if (cAcceleration < pedalBrake) {
            engineBrake = false;
            braking = true;
            hardBraking = false;
        } else if (cAcceleration < hardEngineBrake) {
            // In the hard-engine-brake band, RPM below 900 is treated as pedal braking rather than
            // engine braking. rpmData must not be empty here.
            double rpm = rpmData.getLast().getData();
            if (rpm < 900) {
                engineBrake = false;
                braking = true;
                hardBraking = false;
            } else {
                engineBrake = true;
                braking = false;
                hardBraking = false;
            }
        } else if (cAcceleration < softEngineBrake) { //Decelerate with throttle == 0
            double throttle = throttleData.isEmpty() ? minimumThrottle : throttleData.getLast().getData();

            // Throttle within 10 % of the lowest seen counts as released, e.g. below 4.4 when the
            // minimum is 4. Without throttle data the minimum is used, so it counts as released.
            if(throttle/minimumThrottle < 1.1) { //We are (probably) not having pressed brake pedal
                engineBrake = true;
                braking = false;
                hardBraking = false;
            } else {
                engineBrake = false;
                braking = false;
                hardBraking = false;
            }
        } else {
            engineBrake = false;
            braking = false;
            hardBraking = false;
        }

        // Not braking, or (almost) standing still
        if (!braking && !engineBrake && !hardBraking || speedData.getLast().getData() < 5) {
            // The last event is closed only if it is still open. The abrupt-brake hint and the
            // xmlHandler record are each emitted once, at closing.
            if (brakingEvents.size() > finishedBrakeEvents && !brakingEvents.get(brakingEvents.size() - 1).isFinished()) {
                finishedBrakeEvents++;
                brakingEvents.get(brakingEvents.size() - 1).finish();

                if (brakingEvents.get(brakingEvents.size() - 1).isAbruptBrake()) {
                    queueHint(1);
                }

                if(xmlHandler != null) {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = brakingEvents.get(brakingEvents.size() - 1); // Pass braking event
                    xmlHandler.sendMessage(msg);
                }
            }
        } else {

            // A new event starts when none exists or the last one has finished. Otherwise the
            // current sample extends the open event.
            if (brakingEvents.size() > 0) {

                if(brakingEvents.get(brakingEvents.size()-1).isFinished()) {
                    // The event is seeded with the getLast(5) windows of speed, RPM and
                    // acceleration.
                    BrakingEvent brakingEvent = new BrakingEvent(
                            time, //Time
                            speedData.getLast(5), //Speed
                            rpmData.getLast(5), // RPM
                            cAccelerationData.getLast(5), // Longitudinal cAcceleration
                            eventHandler // Event handler
                    );

                    brakingEvents.add(brakingEvent);

                } else {
                    brakingEvents.get(brakingEvents.size()-1).addData(
                            time, //Time
                            speedData.getLast().getData(), //Speed
                            rpmData.getLast().getData(), // RPM
                            cAccelerationData.getLast().getData() // Longitudinal cAcceleration
                    );

                    // After addData the event may mark itself finished. In that case the
                    // abrupt-brake hint is queued here as well.
                    if (brakingEvents.get(brakingEvents.size()-1).isAbruptBrake() && brakingEvents.get(brakingEvents.size() - 1).isFinished()) {
                        queueHint(1);
                    }
                }
            } else {
                BrakingEvent brakingEvent = new BrakingEvent(
                        time, //Time
                        speedData.getLast(5), //Speed
                        rpmData.getLast(5), // RPM
                        cAccelerationData.getLast(5), // Longitudinal cAcceleration
                        eventHandler // Event handler
                );

                brakingEvents.add(brakingEvent);
            }
        }

        // Non-short-circuit OR on booleans gives the same result as ||.
        return braking | engineBrake | hardBraking;
    }
    /**
     * Locations feed the cruising analysis. Subscribers get arg1 17.
     */
    void handleLocation(Location location, long diffTime) {

        locationData.add(location, diffTime);

        for (int i = 0; i < locationHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = location;
            msg.arg1 = 17;
            locationHandlers.get(i).sendMessage(msg);
        }
    }

    /**
     * Heart rate is stored and forwarded as arg1 11. No score in the shown code reads it.
     */
    void handleHeartRate(double heartRate, long diffTime) {

        heartRateData.add(heartRate, diffTime);

        Log.d(TAG, "HeartRate : " + String.valueOf(heartRate));

        for (int i = 0; i < heartRateHandlers.size(); i++) {
            Message msg = new Message();
            msg.arg1 = 11;
            msg.obj = heartRate;
            heartRateHandlers.get(i).sendMessage(msg);
        }
    }

    /**
     * Every OBD reading is announced to the hint handlers first (arg1 8, what 10, PID name as
     * obj), before its value is parsed.
     */
    void handleOBD(GCObdExtra obdExtra, long diffTime) {

        for (Handler errorHint : hintsHandlers) {
            Message msg = new Message();
            msg.arg1 = 8;
            msg.obj = obdExtra.getName();
            msg.what = 10;
            errorHint.sendMessage(msg);
        }

        try {
            // Only the names listed are handled, and other PIDs are ignored. Parse failures and
            // any exception from the downstream calculations are logged through Mint and not
            // rethrown.
            switch (obdExtra.getName()) {
                case "Vehicle Speed":
                    // Acceleration is derived right after each speed sample. This keeps
                    // cAccelerationData exactly as long as speedData, which the ecoscore
                    // acceleration factor relies on to pair them by index.
                    handleSpeed(Integer.parseInt(obdExtra.getValue()), diffTime);
                    calculateAcceleration();
                    break;
                case "Engine RPM":
                    handleRPM(Integer.parseInt(obdExtra.getValue()), diffTime);
                    break;
                case "Throttle Position":
                    handleThrottle(Double.parseDouble(obdExtra.getValue()), diffTime);
                    break;
                case "Air Intake Temperature":
                    handleAirIntakeTemperature(Float.parseFloat(obdExtra.getValue()));
                    break;
                case "Intake Manifold Pressure":
                    handleIntakeManifoldPressure(Integer.parseInt(obdExtra.getValue()));
                    break;
                case "Mass Air Flow":
                    handleMassAirFlow(Float.parseFloat(obdExtra.getValue()));
                    break;
                case "Fuel Consumption Rate":
                    handleFuelConsumption(Float.parseFloat(obdExtra.getValue()), diffTime);
                    break;
            }
        } catch (Exception e){
            Mint.logException(e);
        }
    }

    /**
     * Negative rates are dropped. A valid rate stops the model timer for good and is stored with
     * the OBD timestamp.
     */
    private void handleFuelConsumption(float fuelConsumptionRate, Long diffTime) {
        if (fuelConsumptionRate < 0) return;

        fuelConsumptionProvided = true;
        // Timer.cancel can safely be called repeatedly, so each reading simply cancels again.
        fuelConsumptionTimer.cancel();
        fuelConsumptionData.add((double) fuelConsumptionRate, diffTime);

        for (Handler handler : fuelConsumptionHandlers) {
            Message msg = new Message();
            msg.obj = fuelConsumptionRate;
            msg.arg1 = 9;
            handler.sendMessage(msg);
        }
    }

    /**
     * A mass air flow reading is turned into a fuel rate directly, without being stored.
     */
    private void handleMassAirFlow(float airFlow) {
        fuelConsumptionProvided = true;
        fuelConsumptionTimer.cancel();
        calculateInstantFuelConsumption(airFlow);
    }

    private void handleAirIntakeTemperature(float temperature) {

        // Converted from °C to kelvin for the ideal-gas estimate, for example 25 °C becomes 298.15
        // K.
        airTemperature = temperature + 273.15F;

        intakeAirTemperatureProvided = true;
        // Temperature alone is not enough. Fuel is only estimated once manifold pressure has also
        // been seen, or once another fuel source is already active.
        fuelConsumptionProvided = intakeAirManifoldPressureProvided || fuelConsumptionProvided;

        if (fuelConsumptionProvided) {
            fuelConsumptionTimer.cancel();
            calculateMassAirFlow(airPressure, airTemperature);
        }
    }

    /**
     * Pressure readings only update the stored value. The estimate is computed on the next
     * temperature reading.
     */
    private void handleIntakeManifoldPressure(int pressure) {
        airPressure = pressure;
        intakeAirManifoldPressureProvided = true;
        fuelConsumptionProvided = intakeAirTemperatureProvided || fuelConsumptionProvided;

        if (fuelConsumptionProvided) { fuelConsumptionTimer.cancel(); }
        //TODO calculate here upon failure?
    }

    /**
     * Speed-density estimate of mass air flow. The vehicle must be set and rpmData must not be
     * empty. For example, 2000 RPM, 50 pressure units and 300 K give 2000·50/300/2/60 ≈ 2.778,
     * then ×0.85 ×1.4 L ×3.484484 ≈ 11.52.
     */
    private void calculateMassAirFlow(int airPressure, float airTemperature) {

        float volumetricEfficiency = 0.85F; //Engine specs

        if (airPressure > 0 && airTemperature > 0) {
            float airVol = rpmData.getLast().getData() * airPressure / airTemperature / 2F / 60F;
            calculateInstantFuelConsumption(airVol * volumetricEfficiency * (vehicle.getEngineCC() / 1000F) * 3.484484F);
        }
    }

    private void calculateInstantFuelConsumption(float MAF) {
        // Divides mass air flow by the air-fuel ratio times density, then scales by 3600. For
        // example, 11.52 / (14.7 × 748.9) × 3600 ≈ 3.77 L/h.
        float result = MAF / (fuelTypeRatio * gramsPerlitre) * 3600F; // L/h

        fuelConsumptionData.add((double) result, System.currentTimeMillis());

        Message msg;
        for (Handler handler :fuelConsumptionHandlers){
            msg = new Message();
            msg.obj = result;
            msg.arg1 = 9;
            handler.sendMessage(msg);
        }
    }

    /**
     * Derives longitudinal acceleration from consecutive speed samples, using wall-clock time
     * between calls rather than the sample timestamps. It then runs the harsh-acceleration hint
     * check and the braking classification.
     */
    private void calculateAcceleration() {

        // If acceleration is first time calculated
        if (speedData.size() == 1) {
            // Set timer
            cAccelerationTimer = System.currentTimeMillis();
            // The first speed sample has no predecessor, so 0 is stored and the clock starts.
            cAccelerationData.add(0.0, cAccelerationTimer);
        } else {
            long currentTimer, deltaTime;
            currentTimer = System.currentTimeMillis();
            deltaTime = currentTimer - cAccelerationTimer;
            cAccelerationTimer = currentTimer;
            double deltaSpeed = speedData.getLast().getData() - speedData.get(speedData.size() - 2).getData();
            // A km/h difference divided by (ms × 3.6 / 1000) gives m/s². For example, +10 km/h
            // over 1000 ms is 10 / 3.6 ≈ 2.78 m/s².
            deltaSpeed = deltaSpeed / (deltaTime * 3.6 / 1000);

            cAccelerationData.add(deltaSpeed, currentTimer);

            // The exponential is divided by 20 before the 1 is added. With min 0.5 and max 3.0,
            // the cutoff is about 2.9 at 30 km/h, 0.5 + 2.4/1.05 ≈ 2.79 at 50 km/h, and about
            // 0.502 at 60 km/h.
            double cutoff = minAcceleration + 0.8 * maxAcceleration / (1 + Math.exp(speedData.getLast().getData() - 50) / 20);

            if (deltaSpeed > cutoff) {
                // Hint 2 is queued on every third sample above the cutoff. The counter goes 0→1→2,
                // then resets when it queues, and it is not reset by normal samples in between.
                if (accelerationHintTimes > 1) {
                    accelerationHintTimes = 0;
                    queueHint(2);
                } else {
                    accelerationHintTimes++;
                }
            }

            // if decelerating
            if (isDecelerating(currentTimer)) {
                // The warning-light intent is sent only for pedal or hard braking, on the
                // transition into that state. Engine braking alone does not turn it on.
                if ((braking || hardBraking) && !decelerating) {
                    decelerating = true;
                    //Send intent for warning light
                    Intent intent = new Intent();
                    intent.setAction("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.OnlineAnalysis.DECELERATING");
                    intent.putExtra("isDecelerating", decelerating) ;
                    context.sendBroadcast(intent);
                }
            } else {
                // The "off" intent is sent once, when classification returns no braking state at
                // all.
                if (decelerating) {
                    decelerating = false;
                    //Send intent to turn of warning light
                    Intent intent = new Intent();
                    intent.setAction("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.OnlineAnalysis.DECELERATING");
                    intent.putExtra("isDecelerating", decelerating) ;
                    context.sendBroadcast(intent);
                }
            }
        }

        Message msg;
        // Subscribers get the newest acceleration, which is 0 for the first sample.
        for (int i = 0; i < cAccelerationHandlers.size(); i++) {
            msg = new Message();
            msg.obj = cAccelerationData.get(cAccelerationData.size() - 1).getData();
            msg.arg1 = 6;
            cAccelerationHandlers.get(i).sendMessage(msg);
        }
    }

    /**
     * Model-based fuel estimate, used only until a real fuel source appears. The first qualifying
     * tick only stamps the time, and each later tick estimates over the interval since the
     * previous one.
     */
    private void calculateFuelConsumption() {

        if (speedData.size() > 1 && !fuelConsumptionProvided) { //Fuel consumption not yet caught through OBD2 or CAN
            if(lastFuelConsumptionTimer == 0) { //Start timer to keep count of when the last fuelConsumption value was given
                lastFuelConsumptionTimer = System.currentTimeMillis();
                return;
            } else {
                long currentTimer, deltaTime;
                currentTimer = System.currentTimeMillis();
                deltaTime = currentTimer - lastFuelConsumptionTimer;
                lastFuelConsumptionTimer = currentTimer;

                // Two ticks in the same millisecond are skipped to avoid dividing by zero below.
                if (deltaTime == 0) return;

                double acceleration = cAccelerationData.getLast().getData(); // Physics
                double result = fuelConsumptionModel.computeFuelConsumption(speedData.getLast().getData() * 1.0, acceleration, deltaTime); // deltaTime is in milliSeconds
                // The model's value for the interval is scaled by 3600/deltaTime. At the 3000 ms
                // period that is a factor of 1.2.
                result *= (3600.0/deltaTime);

                fuelConsumptionData.add(result, currentTimer);

                for (Handler handler: fuelConsumptionHandlers) {
                    Message msg = new Message();
                    msg.arg1 = 9;
                    msg.obj = ((Double) fuelConsumptionData.getLast().getData()).floatValue();
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Combines three 0–100 sub-scores over the samples and events since the last run, with equal
     * weights. When no accelerometer samples are new, nothing is stored and the brake and RPM
     * indexes do not advance.
     */
    private void calculateAggressiveness() {

        // Get list of acceleration Values from the last calculation
        ArrayList<TimedDataElement<float[]>> refInfoA = accelerationData.getFrom(aLastAccelerationIndex);
        if (refInfoA == null || refInfoA.size() == 0) return;

        // Calculate average of the resulting cAcceleration
        float cummAcceleration = 0;
        for (TimedDataElement<float[]> accel : refInfoA) {
            // acceleration in the x-y-z domain
            cummAcceleration += Math.sqrt(Math.pow(accel.getData()[0], 2) + Math.pow(accel.getData()[1], 2) + Math.pow(accel.getData()[2], 2));
        }
        // Mean acceleration magnitude of 0.4 or less scores 100, and 1.1 or more scores 0,
        // linearly in between. For example, a mean of 0.75 gives (1 − 0.35/0.7) × 100 = 50.
        double refInfoAScore = Math.max(0.0, Math.min((1 - (cummAcceleration / refInfoA.size() - 0.4) / (1.1 - 0.4)) * 100, 100.0));
        aLastAccelerationIndex = accelerationData.size();

        // Calculate Smooth Brakes
        int abruptBrakes = 0, smoothBrakes = 0;
        // Events counted here include the last one even if it is still open. Since the index then
        // moves past it, it is never reconsidered with its final state.
        for (int i = aLastBrakeIndex; i < brakingEvents.size(); i++) {
            if (brakingEvents.get(i).isAbruptBrake()) abruptBrakes ++;
            else smoothBrakes ++;
        }
        int totBrakes = abruptBrakes + smoothBrakes;
        // Share of smooth brakes. With no brakes in the window the score is 100.
        double refInfoBScore = totBrakes > 0 ? ((double) smoothBrakes / (double) totBrakes) * 100 : 100.0;
        aLastBrakeIndex = brakingEvents.size();

        // Calculate RPM deviation score
        double rpmScore;

        ArrayList<TimedDataElement<Integer>> rpms = rpmData.getFrom(aLastRPMIndex);
        if (rpms.size() > 0) {
            double average = 0, std;
            for (TimedDataElement<Integer> rpm : rpms) {
                average += rpm.getData();
            }
            average = average / rpms.size();
            std = 0 ;
            for (TimedDataElement<Integer> rpm : rpms ) { std += Math.pow(rpm.getData() - average,2); }
            std /= rpms.size();
            // Population variance minus 1, clamped at 0, then square root.
            std = Math.sqrt(Math.max(std - 1, 0)); // Average deviation of RPM values
            // Standard deviation 0 scores 100, and 1100 or more scores 0. For example, 550 gives
            // 50.
            rpmScore = Math.max(0.0, Math.min((1 - std / 1100) * 100, 100.0));
        } else {
            rpmScore = 100; // highest value, no RPM values
        }

        aLastRPMIndex = rpmData.size();

        // Brakes, Acceleration and RPM factors have weight 0.333 each
        double score = 0;
        // Weights of 0.333 each cap the total at 99.9.
        score += 0.333*refInfoAScore + 0.333*refInfoBScore + 0.333*rpmScore;
        long time = System.currentTimeMillis();

        aggressivenessData.add(score, time);

        // Debug Service data
        if(xmlHandler != null){
            Message msg = new Message();
            msg.arg1 = 7; // 7 for aggressiveness
            msg.obj = score;
            xmlHandler.sendMessage(msg);
        }

        for (int i = 0; i < aggressivenessHandlers.size(); i++) {
            Message msg = new Message();
            msg.arg1 = 10; // 10 for aggressiveness
            msg.obj = score;
            aggressivenessHandlers.get(i).sendMessage(msg);
        }
    }

    /**
     * Adjusts the previous ecoscore (or the initial one) by five factors computed from data since
     * the last run. Each factor is weighted by the current score, and the result is clamped to
     * 0–100.
     */
    private void calculateEcoScore() {

        // The time at which the  Ecoscore is calculated
        long time = System.currentTimeMillis();
        // Score is a variable between 0 and 100 and this should be returned
        double score;
        double ecoscoreShiftsFactor = 0, ecoscoreAccelerationFactor = 0, ecoscoreBrakesFactor = 0, ecoscoreRPMFactor = 0, ecoscoreCruisingFactor = 0;

        // Scores build on the last stored value, so the score drifts over the trip rather than
        // being recomputed from scratch.
        if (!ecoscoreData.isEmpty()) score = ecoscoreData.getLast().getData();
        else score = initialEcoscore;

        ecoscoreAccelerationFactor = ecoscoreAccelerationFactor();
        ecoscoreShiftsFactor = ecoscoreShiftsFactor();
        ecoscoreBrakesFactor = ecoscoreBrakesFactor();
        ecoscoreRPMFactor = ecoscoreRPMFactor();
        ecoscoreCruisingFactor = ecoscoreCruisingFactor();
        Log.d(TAG, "Cruising factor: " + String.valueOf(ecoscoreCruisingFactor));

        // A factor that comes out NaN, for example from a division by zero inside it, counts as no
        // effect.
        if(Double.isNaN(ecoscoreShiftsFactor)) ecoscoreShiftsFactor = 0;
        if(Double.isNaN(ecoscoreAccelerationFactor)) ecoscoreAccelerationFactor = 0;
        if(Double.isNaN(ecoscoreBrakesFactor)) ecoscoreBrakesFactor = 0;
        if(Double.isNaN(ecoscoreRPMFactor)) ecoscoreRPMFactor = 0;
        if(Double.isNaN(ecoscoreCruisingFactor)) ecoscoreCruisingFactor = 0;

        // Logistic weights: positive effects weigh less, negative effects weigh more, the higher the score
        double positiveFactor = 1.5 - 1.2  / (1+(Math.exp((53.3647 - score) / 10)));
        // At score 50 the negative weight is 1.0. At 100 it is about 1.49, and at 0 about 0.51.
        // The positive weight is about 0.9 at 53.36, 0.31 at 100 and 1.49 at 0.
        double negativeFactor = 1.5 - 1 / (1 + Math.exp((score - 50) / 10));

        // A factor of exactly 0 takes the negative weight, which leaves it at 0.
        ecoscoreShiftsFactor *= ecoscoreShiftsFactor > 0 ? positiveFactor : negativeFactor;
        ecoscoreAccelerationFactor *= ecoscoreAccelerationFactor > 0 ? positiveFactor : negativeFactor;
        ecoscoreBrakesFactor *= ecoscoreBrakesFactor > 0 ? positiveFactor : negativeFactor;
        ecoscoreRPMFactor *= ecoscoreRPMFactor > 0 ? positiveFactor : negativeFactor;
        ecoscoreCruisingFactor *= ecoscoreCruisingFactor > 0 ? positiveFactor : negativeFactor;

        double effect = ecoscoreShiftsFactor + ecoscoreAccelerationFactor + ecoscoreBrakesFactor + ecoscoreRPMFactor + ecoscoreCruisingFactor;

        score += effect;

        if (score > 100) score = 100; // Sorry already top driver
        if (score < 0) score = 0; // Sorry very bad driver

        ecoscoreData.add(score, time);

        // Points are only awarded on runs where the combined effect is non-zero. A quiet 30 s
        // therefore earns nothing, even at a high score.
        if(effect != 0) calculatePoints(score);

        // Send Ecoscore to UI
        for(int i = 0; i < ecoscoreHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = score;
            msg.arg1 = 7;
            ecoscoreHandlers.get(i).sendMessage(msg);
        }

        // Send More detail statistics to local db
        if (xmlHandler != null) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.obj = score;
            xmlHandler.sendMessage(msg);

            msg = new Message();
            msg.arg1 = 4;
            msg.obj = new double[]{ecoscoreAccelerationFactor, ecoscoreShiftsFactor, ecoscoreBrakesFactor, ecoscoreRPMFactor, ecoscoreCruisingFactor};
            xmlHandler.sendMessage(msg);
        }
    }

    /**
     * Averages the scores of the cruising events added since the last run. It returns 0 when there
     * are none.
     */
    private double ecoscoreCruisingFactor() {

        double score = 0;
        int evs = 0;
        if (cruisingEvents.size() <= eLastCruisingIndex) return 0;
        for (int i = eLastCruisingIndex; i < cruisingEvents.size(); i++) {
            score += cruisingEvents.get(i).getCruisingScore();
            Log.d(TAG, "Cruising event score: " + String.valueOf(cruisingEvents.get(i).getCruisingScore()));
            evs ++;
        }
        Log.d(TAG, "Cruising events size: "  + String.valueOf(evs));

        // Advances by the number of events consumed, which reaches the current list size.
        eLastCruisingIndex += evs;
        score /= evs;

        return score;
    }

    /**
     * Finds stretches where RPM stays at or above 2500 under real throttle, and penalises each
     * stretch by its peak and its share of the window.
     */
    private double ecoscoreRPMFactor() {

        if (rpmData.isEmpty()) return 0;

        ArrayList<TimedDataElement<Integer>> indexDataRpm = rpmData.getFrom(eLastRPMIndex);
        ArrayList<TimedDataElement<Double>> indexDataThrottle = new ArrayList<>();

        if (indexDataRpm.size() < 1) return 0; //No RPM data to use

        boolean rpmSecondCheck = false; //Need more points to check throttle position
        if (!throttleData.isEmpty()) {
            // Throttle samples are taken from the same position index as RPM. The two lists are
            // paired by position, not by timestamp.
            indexDataThrottle = throttleData.getFrom(eLastRPMIndex);
            if (indexDataThrottle.size() >= 1) rpmSecondCheck = true;
        }


        // The window is consumed here. Runs that return later still do not see these samples
        // again.
        eLastRPMIndex = rpmData.size();

        // An event lasts while RPM stays at or above 2500 with enough throttle (average of the last 5 throttle values)
        ArrayList<Integer> rpmValue = new ArrayList<>(); // Array to store the event peak value
        ArrayList<Long> rpmDuration = new ArrayList<>(); // Array to store the event duration value
        int startEcoRPMIndex;
        double rpmThrottle = 0;

        boolean newEvent = true;
        long startTimeStamp = 0;

        for (int i = 0; i < indexDataRpm.size(); i++) {

            if (rpmSecondCheck) {

                // When there are fewer throttle samples than RPM samples, the last throttle sample
                // stands in for the missing ones.
                if (i >= indexDataThrottle.size()) {
                    startEcoRPMIndex = indexDataThrottle.size() -1;
                } else {
                    startEcoRPMIndex = i;
                }

                double throttleSum = 0;
                // Walks back over at most five throttle samples, ending at index 0.
                for (int j = startEcoRPMIndex; j >= 0 && (startEcoRPMIndex - j) < 5; j--) {
                    throttleSum += indexDataThrottle.get(j).getData();
                }
                // The divisor matches the number of samples summed. For example, at index 2 it
                // divides by 3 (indexes 2, 1, 0).
                rpmThrottle = throttleSum / ((startEcoRPMIndex - 4) >= 0 ? 5 : startEcoRPMIndex + 1); //average over 5 points (or less)
            }

            // The throttle threshold is at least 5
            double throttleThreshold = minimumThrottle < 5 ? 5 : minimumThrottle;

            // For example, with minimumThrottle 4 the threshold is raised to 5, so the 5-sample
            // average must reach 7.5. Without throttle data the RPM test alone decides.
            if (indexDataRpm.get(i).getData() >= 2500 && (!rpmSecondCheck || rpmThrottle >= throttleThreshold*1.5)) {

                // A sample that fails the test closes the current stretch, so the next qualifying
                // sample opens a new one.
                if (newEvent) {

                    rpmValue.add(indexDataRpm.get(i).getData());
                    startTimeStamp = indexDataRpm.get(i).getTime();
                    rpmDuration.add(1L);
                    newEvent = false;

                } else {

                    // Keeps the highest RPM seen in the stretch.
                    if ((Integer) rpmValue.get(rpmValue.size() - 1) <= indexDataRpm.get(i).getData()) {
                        rpmValue.set(rpmValue.size() - 1, indexDataRpm.get(i).getData());
                    }

                    // Duration is the time from the stretch's first sample to its latest. A
                    // single-sample stretch keeps the placeholder 1.
                    rpmDuration.set(rpmDuration.size() - 1, indexDataRpm.get(i).getTime() - startTimeStamp);
                }
            }
            else newEvent = true;
        }

        // Each RPM violation is weighted by its relative duration and its peak value

        long deltaRPM = indexDataRpm.get(indexDataRpm.size() - 1).getTime() - indexDataRpm.get(0).getTime();
        double scoreRPM = 0;
        for (int child = 0; child < rpmValue.size(); child++) {
            // The exponent uses integer division, so 2599 RPM still counts as 0 steps above 2500.
            // A 2500 peak costs 0. A 2700 peak gives 5 − 10/(e²+1) ≈ 3.81, and over half the
            // window the cost is −(0.5+1) × 3.81 ≈ −5.71.
            double curScoreRPM = -((double) ((double) rpmDuration.get(child) / deltaRPM) + 1) * (5 - (10/(Math.exp(((rpmValue.get(child) - 2500) / 100)) + 1)));
            scoreRPM += curScoreRPM;
        }

        return scoreRPM;
    }

    /**
     * Builds a speed-weighted histogram of positive accelerations since the last run and turns it
     * into a signed factor. Low-acceleration columns add to it and high ones subtract.
     */
    private double ecoscoreAccelerationFactor() {

        double factor = 0;
        // One index serves both lists, which works because every speed sample adds exactly one
        // acceleration value.
        ArrayList<TimedDataElement<Double>> indexDataLongAcceleration = cAccelerationData.getFrom(eLastAccelerationIndex); // longitudinal Acceleration
        ArrayList<TimedDataElement<Integer>> indexDataSpeed = speedData.getFrom(eLastAccelerationIndex); // speed

        eLastAccelerationIndex = cAccelerationData.size();
        int[] histogram = new int[12];

        double acceleration;
        // Columns are (max − min)/11 wide, but indexes count from zero rather than from min. For
        // example, with min 0.5 and max 3.8 the column width is 0.3, so 1.0 m/s² falls in
        // ceil(3.33) = column 4.
        double col = (maxAcceleration - minAcceleration) / ((float) (histogram.length-1)); // Width of one histogram column
        int index = 0, totalSpeed = 0;
        for (int i = 0; i < indexDataLongAcceleration.size(); i++) {
            acceleration = indexDataLongAcceleration.get(i).getData();

            // Accelerations up to 0.1 m/s² are ignored
            if (acceleration > 0.1) {

                // Each sample weighs speed/10 in integer arithmetic. Samples below 10 km/h add
                // nothing, and 57 km/h adds 5.
                totalSpeed += indexDataSpeed.get(i).getData()/10;

                // Ignore < minAcceleration values, use them to balance out the upper values
                if (acceleration < minAcceleration) {
                    index = 0;
                    histogram[0] += (int) (indexDataSpeed.get(i).getData()/ 10);
                } else {
                    int a = (int) Math.ceil(acceleration / col);
                    if (a > 11) a = 11;
                    index = a;
                    histogram[index] += (int) (indexDataSpeed.get(i).getData()/ 10);
                }
            }

        }

        // For debbuging , use it on service
        if (xmlHandler != null) {

            Message msg = new Message();
            msg.arg1 = 2; // 2 for distribution of cAcceleration
            msg.obj = histogram;
            xmlHandler.sendMessage(msg);

        }

        // The normalised shares are only used when totalCounts is positive. Otherwise the factor
        // stays 0.
        int totalCounts = totalSpeed;
        double[] histogramnew = new double[12];
        for (int i = 0; i < histogramnew.length; i++) {
            histogramnew[i] = (float) histogram[i] / totalCounts;
        }

        if(totalCounts > 0) {
            // Multiply with each acceleration frequency
            for (int j = 0; j < histogramnew.length; j++) {
                // Column weights: j = 0 gives about +5.78, j = 4 gives 0, and j = 11 gives about
                // −5.99. The factor is the share-weighted sum of these weights.
                factor += histogramnew[j] * (6 - 12 / (Math.exp(4 - j) + 1));
            }
        }

        return factor;
    }

    /**
     * Scores the shift-up events since the last run by the RPM at which the driver shifted. Early
     * shifts gain, late shifts lose, and each shift is scaled by the average shift duration of its
     * bucket.
     */
    private double ecoscoreShiftsFactor() {
        // Score for every shiftUp event
        int[] histogram = new int[12];        // buckets of 100 rpm above 2000
        long[] averageTimeInCategory = new long[12];
        int totalShiftEvents = 0;
        ArrayList<ShiftUpEvent> shiftups = shiftUpEvents;
        for(int i = eLastShiftIndex; i < shiftups.size(); i++){

                int rpmShift = shiftups.get(i).getShiftRPM();
                long duration = shiftups.get(i).getShiftDuration();

                // Buckets are 100 RPM wide above 2000. For example, 2350 goes to ceil(3.5) = 4.
                // Anything at or below 2000 goes to 0, and anything from 3000 up goes to 11.
                int rpmindex = (int) Math.ceil((rpmShift - 2000) / 100.0);
                if (rpmindex > 11) rpmindex = 11;
                if (rpmindex < 0) rpmindex = 0;

                histogram[rpmindex]++;
                averageTimeInCategory[rpmindex] += duration;
                totalShiftEvents++;
        }

        double factor = 0;


        if(totalShiftEvents > 0) {

            // histogram --> histogramnew
            float[] histogramnew = new float[12];
            for (int i = 0; i < histogramnew.length; i++) { histogramnew[i] = (float) histogram[i] / totalShiftEvents; }
            // The index only advances when there were events, since otherwise nothing was
            // consumed.
            eLastShiftIndex = shiftups.size();

            // Shifts at or below 2000 RPM earn a flat 5 per unit share.
            if(histogram[0] != 0) factor += histogramnew[0] * 5;
            for (int j = 1; j < 12; j++) {
                if (histogram[j] != 0) {
                    // Up to bucket 4 a longer average duration lowers the gain; above it a longer
                    // duration deepens the penalty. For example, all shifts in bucket 2 averaging
                    // 500 give 4.57 × (1.045 − 0.1012) ≈ 4.31.
                    factor += histogramnew[j] * (6 - 12 / (Math.exp(4 - j) + 1)) * (j <= 4 ? (1.045 + ((-0.0002024 * averageTimeInCategory[j]) / histogram[j])) : (0.400 + ((0.000268 * averageTimeInCategory[j]) / histogram[j])));
                }
            }
        }

        // Running average of the shift up factor
        ecoscoreShiftUp = (ecoscoreShiftUp *ecoscoreShiftUpValues + (float) factor) / (ecoscoreShiftUpValues+1);
        // Every run counts toward the average, including runs without shifts that contribute 0.
        ecoscoreShiftUpValues++;
        return  factor;
    }

    /**
     * Averages a weighted sum of each finished braking event's factors since the last run. The
     * first two factors add (×10, ×5) and the last two subtract (×10, ×5).
     */
    private double ecoscoreBrakesFactor() {

        double factor = 0;

        ArrayList<BrakingEvent> brakings = brakingEvents;
        int evs = 0;

        for(int i = this.eLastBrakeIndex; i < brakings.size(); i++) {

            // Open events are skipped, and the index advances only by the number of finished
            // events.
            if(brakings.get(i).isFinished()) {

                float[] brakeFactor = brakings.get(i).getFactors();
                factor += brakeFactor[0] * 10 + brakeFactor[1] * 5 + (-brakeFactor[2]) * 10 + (-brakeFactor[3]) *5 ;
                evs++;
            }

        }

        if(evs != 0) {
            factor /= evs;
            this.eLastBrakeIndex += evs;
        }

        // As with shift-ups, runs without finished brakes still count and pull the average toward
        // 0.
        ecoscoreBraking = (ecoscoreBraking *ecoscoreBrakingValues + (float) factor) / (ecoscoreBrakingValues+1);
        ecoscoreBrakingValues++;
        return  factor;
    }

    /**
     * Awards XP for a new ecoscore and derives LP from it, then pushes both totals to subscribers
     * and to xmlHandler.
     */
    private void calculatePoints(double ecoscore){

        // For example, at ecoscore 50: (0.1 + 5/55) × 50 × (1 + 1.6/(e^−20 + 1)) ≈ 24.8, so 24 XP.
        // At 20 the factor is 6 × ≈1.0, so 6 XP. The last term adds up to 160 % once the score
        // passes 30.
        int newXp = (int)((0.1 + (5/(ecoscore + 5))) * ecoscore * (1+ (1.6/ (Math.exp(30-ecoscore)+1))));
        xp += newXp;
        // LP is one fifth of the new XP, truncated, so 24 XP adds 4 LP.
        lp += (int) ((float) newXp / 5F);

        // The sound plays for awards of at least 20 XP, which the formula gives for scores from
        // about 45 upward.
        if (newXp >= 20) myAudioManager.playPointsSound();

        for (Handler handler : xpHandlers){
            Message xpMsg = new Message();
            xpMsg.arg1 = 18;
            xpMsg.obj = xp;
            handler.sendMessage(xpMsg);
        }

        for (Handler handler : lpHandlers){
            Message lpMsg = new Message();
            lpMsg.arg1 = 19;
            lpMsg.obj = lp;
            handler.sendMessage(lpMsg);
        }

        if (xmlHandler != null) {
            Message xpMsg = new Message();
            xpMsg.arg1 = 5;
            xpMsg.obj = xp;
            xmlHandler.sendMessage(xpMsg);

            Message lpMsg = new Message();
            lpMsg.arg1 = 6;
            lpMsg.obj = lp;
            xmlHandler.sendMessage(lpMsg);
        }
    }

    /**
     * Judges speed steadiness over the last 10 s on roads straight enough to allow it, and records
     * a CruisingEvent. Windows under 30 km/h mean speed or without GPS fixes produce no event.
     */
    private void calculateCruisingMetric() {

        ArrayList<TimedDataElement<Integer>> indexDataSpeed = speedData.getFrom(cLastSpeedIndex); // speed
        ArrayList<TimedDataElement<Location>> indexDataGps = locationData.getFrom(cLastGpsIndex);

        // Both indexes advance before any early return, so samples from a skipped window are
        // discarded rather than carried over.
        cLastSpeedIndex += indexDataSpeed.size();
        cLastGpsIndex += indexDataGps.size();

        // Get if we have enough data to analyze
        if (indexDataSpeed.size() == 0) return ;

        // Get mean Speed
        float meanSpeed = 0;

        for (int i = 0; i < indexDataSpeed.size(); i++) { meanSpeed += indexDataSpeed.get(i).getData(); }
        meanSpeed = meanSpeed / indexDataSpeed.size();

        if (meanSpeed < 30) return ;

        // Get road smooth goodness
        float roadSmoothness = 1;
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < indexDataGps.size(); i++) {
            latLngs.add(new LatLng(indexDataGps.get(i).getData().getLatitude(), indexDataGps.get(i).getData().getLongitude()));
        }

        if (indexDataGps.size() == 0) return ;

        Long startTime = indexDataGps.get(0).getTime();
        Long stopTime = indexDataGps.get(indexDataGps.size() - 1).getTime();

        // Douglas–Peucker simplification with a tolerance of 0.000001, which only drops points
        // lying almost exactly on a straight line.
        ArrayList<LatLng> latLngReduced = new ArrayList<>(PolyUtil.simplify(latLngs,0.000001));

        if (latLngReduced.size() == 0) return ;

        LatLng startPoint = latLngReduced.get(0);
        LatLng stopPoint = latLngReduced.get(latLngReduced.size() - 1);

        ArrayList<Float> angles = new ArrayList<>();
        // The list starts with one 0° entry, so the event always has at least one angle, even with
        // fewer than three points.
        angles.add(0F);
        if (latLngReduced.size() >= 3 ) {
            // Analyze road smoothness / turn angles
            ArrayList<Float> turnAngles = new ArrayList<>(); // in degrees
            ArrayList<Float> distances = new ArrayList<>(); // in meters

            // Each triple of consecutive points gives the heading change at the middle point, plus
            // the length of both adjoining segments.
            for (int j = 2; j < latLngReduced.size(); j++) {
                double deltaLongA, deltaLongB, deltaLatA, deltaLatB;
                deltaLongA = latLngReduced.get(j-1).longitude - latLngReduced.get(j-2).longitude;
                deltaLatA = latLngReduced.get(j-1).latitude - latLngReduced.get(j-2).latitude;
                deltaLongB = latLngReduced.get(j).longitude - latLngReduced.get(j-1).longitude;
                deltaLatB = latLngReduced.get(j).latitude - latLngReduced.get(j-1).latitude;

                //calculate angle between 3 points
                float angleRad = (float) (Math.atan2(deltaLatA , deltaLongA) -
                        Math.atan2(deltaLatB , deltaLongB));

                // Keep the value between -180 to 180
                if (Math.abs(angleRad) > Math.PI){
                    // Wraps the difference into ±180°. For example, heading east (0) then north
                    // (π/2) gives −90°.
                    if (angleRad > 0) angleRad -= 2*Math.PI;
                    else angleRad += 2*Math.PI;
                }

                turnAngles.add((float) Math.toDegrees(angleRad));
                float distanceMeters = (float) GeoUtils.distance(
                        new Point(latLngReduced.get(j-2).latitude, latLngReduced.get(j-2).longitude),
                        new Point(latLngReduced.get(j-1).latitude, latLngReduced.get(j-1).longitude), "meters") +
                        (float) GeoUtils.distance(new Point(latLngReduced.get(j-1).latitude, latLngReduced.get(j-1).longitude),
                                new Point(latLngReduced.get(j).latitude, latLngReduced.get(j).longitude), "meters");

                distances.add(distanceMeters);
            }

            // Condense angles into one, if this is referring to points that are less than 20meters away --> to avoid singles and tou much local oscillation
            for (int j = 0; j < turnAngles.size(); j++) {
                if (turnAngles.get(j) * 0 >= 0 && distances.get(j) < 20) { angles.set(angles.size()-1, turnAngles.get(j)); }
                else angles.add(turnAngles.get(j));
            }

            turnAngles.clear();
            distances.clear();
            turnAngles.trimToSize();
            distances.trimToSize();

            Log.d(TAG, "Number of points : " + String.valueOf(latLngReduced.size()));

            for (int j = 0; j < angles.size(); j++) {
                Log.d(TAG, "Angles : " + angles.get(j));
                float roadFactor = Math.abs(angles.get(j));
                // Each angle multiplies smoothness: ×0.5 from 45°, ×0.7 from 30°, ×0.85 from 15°.
                // For example, angles of 50° and 20° give 0.5 × 0.85 = 0.425.
                roadSmoothness *= roadFactor >= 45 ? 0.5F : roadFactor >= 30 ? 0.7F : roadFactor >= 15 ? 0.85F : 1F; //Roughness of road
            }

        } else { Log.d(TAG, "Not enough points"); }

        // Speed fluctuations: sign changes of the speed deltas and the mean magnitude between them
        int zeroCrossings = 0;
        // The first delta seeds the sign tracking. With a single speed sample it is 0 and no
        // crossings can be found.
        int deltaV, deltaVS = indexDataSpeed.size() > 1 ? indexDataSpeed.get(1).getData() - indexDataSpeed.get(0).getData() : 0;
        float speedFloat = 0;
        float currentMagnitude = 0;

        for (int i = 2; i < indexDataSpeed.size(); i++) {
            deltaV = indexDataSpeed.get(i).getData() - indexDataSpeed.get(i-1).getData();
            // A sign flip closes the current run and adds its size to speedFloat. The flipping
            // delta itself is not added. For example, speeds 50, 52, 54, 51, 53 give 2 crossings
            // with 2 and 0 added, so the mean is 1. A zero delta hides the next flip.
            if (deltaV * deltaVS < 0) {
                zeroCrossings++;
                speedFloat += Math.abs(currentMagnitude);
                currentMagnitude = 0;
            } else { currentMagnitude += deltaV; }

            deltaVS = deltaV;
        }

        // Without any crossings the magnitude defaults to 1.
        float meanMagnitude = zeroCrossings != 0 ? speedFloat / zeroCrossings : 1;

        CruisingEvent cruisingEvent = new CruisingEvent();
        cruisingEvent.setAngles(angles);
        cruisingEvent.setMeanSpeed(meanSpeed);
        cruisingEvent.setMeanMagnitude(meanMagnitude);
        cruisingEvent.setRoadSmoothness(roadSmoothness);
        cruisingEvent.setZeroCrossings(zeroCrossings);
        cruisingEvent.setStartPoint(startPoint);
        cruisingEvent.setEndPoint(stopPoint);
        cruisingEvent.setStartTime(startTime);
        cruisingEvent.setStopTime(stopTime);

        // Hint 3 is only queued for a poor cruising score on a fairly straight road, where
        // smoothness is at least 0.7.
        if (cruisingEvent.getCruisingScore() <= -2 && roadSmoothness >= 0.7) {
            queueHint(3);
        }

        Log.d(TAG, "Cruising roadSmoothness: " + String.valueOf(roadSmoothness) + ", ZeroCrossings: " + String.valueOf(zeroCrossings) + ", Magnitude: " + String.valueOf(meanMagnitude) + ", score: " + String.valueOf(cruisingEvent.getCruisingScore()));
        cruisingEvents.add(cruisingEvent);

        Message msg = new Message();
        msg.obj = cruisingEvent;
        msg.arg1 = 9;
        xmlHandler.sendMessage(msg);
    }

    /**
     * Every timer task holds only a weak reference, so a pending task does not keep the analysis
     * alive. If it has been collected, the run does nothing.
     */
    private static class CruisingTimerTask extends TimerTask {
        private WeakReference<OnlineAnalysis> onlineAnalysis;

        private CruisingTimerTask(OnlineAnalysis onlineAnalysis){
            this.onlineAnalysis = new WeakReference<>(onlineAnalysis);
        }

        @Override
        public void run() {

            OnlineAnalysis onlineAnalysisRef = onlineAnalysis.get();

            if (onlineAnalysisRef == null) return;

            onlineAnalysisRef.calculateCruisingMetric();
        }
    }

    private static class EcoscoreTimerTask extends TimerTask {
        private WeakReference<OnlineAnalysis> onlineAnalysis;

        /**
         * Same weak-reference pattern. It also logs whether the reference was already gone.
         */
        private EcoscoreTimerTask(OnlineAnalysis onlineAnalysis){
            this.onlineAnalysis = new WeakReference<>(onlineAnalysis);
        }

        @Override
        public void run() {

            OnlineAnalysis onlineAnalysisRef = onlineAnalysis.get();
            Log.d("HUD_ECOSCORE", String.valueOf(onlineAnalysisRef == null));
            if (onlineAnalysisRef == null) {
                return;
            }
            onlineAnalysisRef.calculateEcoScore();
        }
    }

    private static class FuelConsumptionTimerTask extends TimerTask {

        private WeakReference<OnlineAnalysis> onlineAnalysis;

        /**
         * Runs the model-based fuel estimate every 3 s until a real fuel source cancels its timer.
         */
        private FuelConsumptionTimerTask(OnlineAnalysis onlineAnalysis){
            this.onlineAnalysis = new WeakReference<>(onlineAnalysis);
        }

        @Override
        public void run() {

            OnlineAnalysis onlineAnalysisRef = onlineAnalysis.get();

            if(onlineAnalysisRef == null) {
                return;
            }
            onlineAnalysisRef.calculateFuelConsumption();
        }
    }

    private static class HintExportTimerTask extends TimerTask{

        private WeakReference<OnlineAnalysis> onlineAnalysis;

        /**
         * Runs once per second, and exportHint sends at most one hint per run.
         */
        private HintExportTimerTask(OnlineAnalysis onlineAnalysis){
            this.onlineAnalysis = new WeakReference<>(onlineAnalysis);
        }
        @Override
        public void run() {

            OnlineAnalysis onlineAnalysisRef = onlineAnalysis.get();

            if(onlineAnalysisRef == null) {
                return;
            }
            onlineAnalysisRef.exportHint();
        }
    }
    private static class AggressivenessTimerTask extends TimerTask {
        private WeakReference<OnlineAnalysis> onlineAnalysis;

        /**
         * Runs every 30 s.
         */
        private AggressivenessTimerTask(OnlineAnalysis onlineAnalysis){
            this.onlineAnalysis = new WeakReference<>(onlineAnalysis);
        }

        @Override
        public void run() {

            OnlineAnalysis onlineAnalysisRef = onlineAnalysis.get();

            if(onlineAnalysisRef == null) {
                return;
            }
            onlineAnalysisRef.calculateAggressiveness();
        }
    }

    /**
     * Runs on the Looper of the thread that built the analysis. It accumulates the counts that
     * events report and forwards the new totals as arg1 21 (smooth brakes) and 20 (optimal
     * shifts).
     */
    private static class EventHandler extends Handler{

        WeakReference<OnlineAnalysis> onlineAnalysisWeakReference;

        EventHandler(OnlineAnalysis onlineAnalysis){
            this.onlineAnalysisWeakReference = new WeakReference<>(onlineAnalysis);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other arg1 are ignored.
            super.handleMessage(msg);
            OnlineAnalysis onlineAnalysisRef = onlineAnalysisWeakReference.get();

            if(onlineAnalysisRef == null) return;

            switch(msg.arg1) {
                case 0: //Increase Smooth brakes
                    int smooth = (Integer) msg.obj;
                    onlineAnalysisRef.smoothbrakes += smooth;

                    for (Handler handler : onlineAnalysisRef.smoothBrakesHandlers) {
                        Message msgHandler = new Message();
                        msgHandler.obj = onlineAnalysisRef.smoothbrakes;
                        msgHandler.arg1 = 21;
                        handler.sendMessage(msgHandler);
                    }
                    break;
                case 1: //Increase Optimum shifts
                    int optimum = (Integer) msg.obj;
                    onlineAnalysisRef.optimalShifts += optimum;

                    for (Handler handler : onlineAnalysisRef.optimalShiftUpHandlers) {
                        Message msgHandler = new Message();
                        msgHandler.obj = onlineAnalysisRef.optimalShifts;
                        msgHandler.arg1 = 20;
                        handler.sendMessage(msgHandler);
                    }
                    break;
            }
        }
    }

    /**
     * Drops hints older than 5 s from the front of the queue, then sends the oldest remaining one
     * and stops. Its creation time is the obj and its hint number the what field.
     */
    private synchronized void exportHint() {
        //Send hints to phone
        while(hintsQueue.size() > 0) {
            if(System.currentTimeMillis() - hintsTimes.get(0) >  5000) { //5 seconds old hint ignore
                hintsQueue.remove(0);
                hintsTimes.remove(0);
                continue;
            }
            for (int i = 0; i < hintsHandlers.size(); i++) {
                Message msg = new Message();
                msg.obj = hintsTimes.get(0);
                msg.what = hintsQueue.get(0); //Overload WHAT for driving hints
                msg.arg1 = 8; // 8 for sending hint to driver
                hintsHandlers.get(i).sendMessage(msg);
            }
            hintsQueue.remove(0);
            hintsTimes.remove(0);
            // At most one hint leaves per call. With the 1 s timer, hints queued faster than that
            // pile up and may expire.
            break;
        }
    }

    /**
     * Both lists are appended under the same lock as exportHint, keeping their indexes aligned.
     */
    private synchronized void queueHint(int hint) {
        hintsQueue.add(hint);
        hintsTimes.add(System.currentTimeMillis());
    }

    /**
     * Stores each gear reading and, when the gear rises from a non-zero gear, records a
     * ShiftUpEvent using the getLast(20) RPM window.
     */
    void handlerGear (short currGear, long timeStamp){

        // On any gear change handle gearHandlers
        for(int i = 0; i < gearHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = currGear;
            msg.arg1 = 4;
            gearHandlers.get(i).sendMessage(msg);
        }

        ShiftUpEvent shiftUpEvent;
        // The first gear reading only sets the baseline, so it cannot create a shift-up event.
        if (gearData.isEmpty()) gearData.add(currGear, timeStamp);
        else {
            short prevGear = gearData.getLast().getData();
            gearData.add(currGear, timeStamp);
            // Create ShiftUpEvent to keep results of Gear Shift up
            if (prevGear > 0 && currGear - prevGear >= 1) {
                // Rising from 0 is excluded, while a jump of several gears (for example 2 to 4)
                // still counts as one event.
                shiftUpEvent = new ShiftUpEvent(prevGear, currGear, timeStamp, rpmData.getLast(20), eventHandler);
                shiftUpEvents.add(shiftUpEvent);


                if (xmlHandler != null) {
                    Message msg = new Message();
                    msg.arg1 = 0;
                    msg.obj = shiftUpEvent;
                    xmlHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Phone accelerometer samples, with x, y and z read by the aggressiveness score.
     */
    void handleAcceleration(float[] acceleration, long diffTime) {

        accelerationData.add(acceleration, diffTime);

        for (int i = 0; i < accelerationHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = acceleration;
            msg.arg1 = 0;
            accelerationHandlers.get(i).sendMessage(msg);
        }

    }


    private void handleSpeed(int speed, long diffTime) {

        // On speed change handle handlers
        for(int i = 0; i < speedHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = speed;
            msg.arg1 = 1; // 1 for speed
            speedHandlers.get(i).sendMessage(msg);
        }

        // At 5 km/h or less the shift flags are cleared before the sample is stored.
        if (speed <=5) {
            shiftUp = false;
            shiftDown = false;
        }
        speedData.add(speed, diffTime);
    }

    /**
     * The RPM sample must be stored before checkIfShift runs, because that method reads the newest
     * RPM value.
     */
    private void handleRPM(int rpm, long diffTime) {

        // On rpm change handle handlers
        for(int i = 0; i < rpmHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = rpm;
            msg.arg1 = 2; // 2 for rpm
            rpmHandlers.get(i).sendMessage(msg);
        }

        rpmData.add(rpm, diffTime);

        checkIfShift();
    }

    private void handleThrottle(double throttle, long diffTime) {

        // On throttle change handle handlers
        for (int i = 0; i < throttleHandlers.size(); i++) {
            Message msg = new Message();
            msg.obj = throttle;
            msg.arg1 = 3; // 3 for throttle position
            throttleHandlers.get(i).sendMessage(msg);
        }

        throttleData.add(throttle, diffTime);

        // Modify minimumThrottle
        if (minimumThrottle > throttle) {
            // Only ever lowers the minimum. A single low reading therefore shifts every throttle
            // threshold derived from it for the rest of the session.
            minimumThrottle = throttle;
        }
    }

    /**
     * Stamped with the current wall-clock time and forwarded as arg1 22. No score in the shown
     * code reads it.
     */
    public void handleRiskLevel(int riskLevel) {
        riskLevelValues.add(riskLevel, System.currentTimeMillis());

        for (Handler handler : riskLevelHandlers) {
            Message msg = new Message();
            msg.arg1 = 22;
            msg.obj = riskLevel;
            handler.sendMessage(msg);
        }
    }
}
