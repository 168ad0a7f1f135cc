/*
 * Estimates the engaged gear from OBD speed and engine RPM and broadcasts it as a sensor update.
 * Gear ratios and tire size arrive in a gear.SET broadcast, together with either a final drive or
 * per-gear standard deviations. Speed updates are only stored, and each RPM update runs updateGear
 * with the latest speed. Uncalibrated setups pick the nearest ratio to the measured RPM-to-speed
 * ratio, while calibrated setups score each gear with a Gaussian weighted by its distance from the
 * last gear. A speed of 5 or less, the decelerating flag, or no clear winner each report gear 0.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

/**
 * A bound service for sending the intent with generated gear data taken
 * from other sources
 *
 */
public class GCGearService extends Service {

    private static final String TAG = "GCGearService";
    /**
     * Weights that favour staying in the same gear (NO_TRANSITION), then a one-step change, then a
     * two-step change; any larger jump gets 0.05 in updateGear, and NO_TRANSITION also serves as
     * the halfway threshold in the uncalibrated search.
     */
    private static final float TRANSITION_1_GEAR = 0.3f;
    private static final float TRANSITION_2_GEARS = 0.15f;
    /**
     * Scales tire size inside both ratio formulas in updateGear.
     */
    private static final float ACTIVE_TIRE_FACTOR = 0.9f;
    private static final float NO_TRANSITION = 0.5f;

    //Input objects
    private double speed;
    /**
     * Latest values parsed from OBD broadcasts; they arrive separately, so speed can lag rpm.
     */
    private double rpm;

    //Persistent
    private int gearNumber;
    /**
     * Set by gear.SET; finalDrive is read only when uncalibrated and gearStds only when
     * calibrated, so the other one keeps its previous value.
     */
    private float[] gears;
    private boolean calibrated;
    private float[] gearStds;
    private float finalDrive;
    private double tireSize;

    //Temporaries
    private int lastGear;
    /**
     * Set from the DECELERATING broadcast; while true, gear 0 is sent.
     */
    private boolean decelerating;

    private GCGearService thisService;
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        thisService = this;

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.gear.SET");
        actionFilter.addAction("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.OnlineAnalysis.DECELERATING");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(actionReceiver, actionFilter, ServiceUtils.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Unregister branch intents receiver
        unregisterReceiver(actionReceiver);
    }

    /**
     * Class used for the client Binder. Because we know this service always runs in
     * the same process as its clients, we don't need to deal with IPC.
     */
    private class LocalBinder extends Binder {
        GCGearService getService() {
            // Return this instance so clients can call public methods
            return GCGearService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    // Scale factor between speed and rpm * tire size
    static final float SPEED_FACTOR = 208.8615f;

    /**
     * Number of gears usable without running past an array: the smallest of gearNumber,
     * gears.length and, when calibrated, gearStds.length, so gearNumber 6 with 5 ratios gives 5.
     * It is 0 before any gear.SET, when gearNumber is 0 or less, or when calibrated without stds.
     */
    private int gearCount()
    {
        if (gears == null || gearNumber <= 0)
            return 0;
        int count = Math.min(gearNumber, gears.length);
        if (calibrated)
            count = (gearStds == null) ? 0 : Math.min(count, gearStds.length);
        return count;
    }

    private void updateGear()
    {
        int ga=0;
        int count = gearCount();

        // At or below 5 the car counts as stopped and gear 0 is sent, which also keeps a near-zero
        // speed out of the divisions below.
        if(speed <= 5)
        {
            lastGear = ga;
            sendGear(ga);
            return;
        }
        if(decelerating)
        {
            lastGear = ga;
            sendGear(ga);
            return;
        }

        if(!calibrated) {
            // Engine-to-wheel ratio including final drive; the loop stops at the first gear ratio
            // below it. If that is gears[0] the result is 1; otherwise the position between
            // gears[k-1] and gears[k] decides. With gears 3.5 and 2.0 and a ratio of 2.5 it stops
            // at k=1, and since 0.5/1.5 = 0.33 is not above 0.5, gear 2 is sent. If no ratio is
            // below it, 0 is sent.
            double RPM_speed_ratio = rpm*tireSize*ACTIVE_TIRE_FACTOR / (speed * SPEED_FACTOR * finalDrive);

            for (int k = 0; k < count; k++)
            {
                if (gears[k] < RPM_speed_ratio)
                {
                    // correct gear is either k or k+1

                    if( k == 0 )
                    {
                        ga = k+1;
                        break;
                    }

                    double RPM_speed_ratio_from_k = Math.abs(gears[k] - RPM_speed_ratio);
                    double gears_delta = Math.abs(gears[k] - gears[k-1]);

                    if( RPM_speed_ratio_from_k / gears_delta > NO_TRANSITION) // we are nearer to gears[k-1]
                        ga = k;
                    else
                        ga = k+1;

                    break;
                }
            }
            sendGear(ga);

            return;
        }

        // Same ratio without final drive. Each gear k scores the normal density of calc around
        // gears[k] with standard deviation gearStds[k], times a weight set by how far gear k+1 is
        // from lastGear: 0.5 for the same gear, 0.3 for one step, 0.15 for two steps, and 0.05
        // otherwise.
        double calc = rpm*tireSize*ACTIVE_TIRE_FACTOR / (speed * SPEED_FACTOR);

        float gaussians[] = new float[count];
        float sum = 0;
        float max = 0;
        // Stays -1 until some score exceeds 0; ga is an array index here and becomes a gear number
        // by adding 1.
        ga = -1;

        for (int k = 0; k < count; k++)
        {
            float transition_factor;
            if(Math.abs((k+1)-lastGear) == 1)
                transition_factor = TRANSITION_1_GEAR;
            else if(Math.abs((k+1)-lastGear) == 2)
                transition_factor = TRANSITION_2_GEARS;
            else if(Math.abs((k+1)-lastGear) == 0)
                transition_factor = NO_TRANSITION;
            else
                transition_factor = 0.05f;

            float factor = (float) (1.0/Math.sqrt(Math.pow(gearStds[k], 2)*(2.0f*Math.PI))*Math.exp(-Math.pow(calc - gears[k],2)/(Math.pow(gearStds[k], 2)*2.0f)));
            gaussians[k] = transition_factor*factor;

            sum += gaussians[k];

            if(max < gaussians[k])
            {
                ga = k;
                max = gaussians[k];
            }
        }

        // Gear null
        float average = sum/ count;
        // Low RPM with every score below 0.05 is read as no gear.
        if(rpm<900 && max < 0.05) {
            lastGear = 0;
            sendGear(0);
            return;
        }

        // A gear is reported only when its score clearly beats the mean: with scores 0.6, 0.1 and
        // 0.05 the mean is 0.25 and the bar is 0.375, so gear 1 wins. Otherwise 0 is sent and
        // lastGear resets, so the next call weights gear 1 by 0.3 and gear 2 by 0.15.
        if(max > (average*1.5f))
        {
            // a certian gear is activated
            lastGear = ga+1;
            sendGear(ga+1);
        } else {
            lastGear = 0;
            sendGear(0);
        }
    }

    private void sendGear(int ga) {
        // The gear is sent as a string on the sensor UPDATE action that this service also
        // receives; the receiver reads such intents only when they carry an obd extra.
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "gear", String.valueOf(ga));
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("app.meldarex.sparkworks.net.meldarex.gear.SET")) {
                Log.d(TAG, "GEAR_SET_ACTION");

                // gearNumber defaults to 0, which keeps gearCount at 0 until a valid count
                // arrives; missing arrays come back null.
                gearNumber = intent.getIntExtra("gearNumber", 0);
                gears = intent.getFloatArrayExtra("gearRatios");
                calibrated = intent.getBooleanExtra("gearCalibrated", false);

                if(calibrated)
                    gearStds = intent.getFloatArrayExtra("gearStds");
                else
                    finalDrive = intent.getFloatExtra("finalDrive", 0);

                tireSize = intent.getFloatExtra("tireSize", 0);
            } else if (action.equals("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE") && intent.hasExtra("obd")) {
                Log.d(TAG, "Sensor update");
                // Only intents with an obd extra reach this branch; a speed reading is stored, an
                // RPM reading is stored and triggers updateGear, and other OBD names are ignored.
                GCObdExtra extra = (GCObdExtra) intent.getExtras().get("obd");
                String property = "Vehicle Speed";
                if (property.equals(extra.getName())) {
                    Log.d(TAG, "SENSOR_UPDATE_ACTION:" + "OBD_EXTRA");
                    speed = Double.parseDouble(extra.getValue());
                } else if ("Engine RPM".equals(extra.getName())) {
                    Log.d(TAG, "SENSOR_UPDATE_ACTION:" + "OBD_EXTRA");
                    rpm = Double.parseDouble(extra.getValue());
                    updateGear();   //Update gear because of new rpm (speed and rpm are not updated atomically)
                }
            }
            else if(action.equals("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.OnlineAnalysis.DECELERATING")) {
                decelerating = intent.getBooleanExtra("isDecelerating", false);
            }
        }
    };
}
