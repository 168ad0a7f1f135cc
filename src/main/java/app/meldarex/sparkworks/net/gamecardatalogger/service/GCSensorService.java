/*
 * Streams phone acceleration readings while the service runs. onCreate picks the
 * linear-acceleration sensor, or the raw accelerometer if that is missing. It reports which one it
 * chose, or an empty value, through a status intent and stores the choice in Prefs. Each sensor
 * event is forwarded as a sensor UPDATE intent. It also updates a one-minute sliding count of
 * events, which is sent as a logger message.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.ConcurrentSkipListSet;

public class GCSensorService extends Service implements SensorEventListener {

    private static final String TAG = "GCSensorService";

    private SensorManager mSensorManager;

    private Sensor mAccelerometer;

    private final IBinder mBinder = new LocalBinder();

    private GCSensorService thisService;

    /**
     * Millisecond timestamps of recent sensor events. The skip-list set keeps them sorted, and its
     * iterator allows removal while the set is being looped over, which generateThroughput relies
     * on.
     */
    ConcurrentSkipListSet<Long> values = new ConcurrentSkipListSet<>();

    private class LocalBinder extends Binder {
        /**
         * Gets service.
         *
         * @return the service
         */
        GCSensorService getService() {
            return GCSensorService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate");
        thisService = this;
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // prefer the linear acceleration sensor
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);

        // When linear acceleration is missing, the raw accelerometer is tried. If neither exists,
        // no listener is registered and only the empty-value status is sent.
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) == null) {
            // if there is no linear acceleration, use the accelerometer
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometer == null) {
                // the current device does not have any one of them
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.connect.STATUS", "accelerometer", getText(R.string.emptyValue).toString());
            } else {
                // acceleration sensor ACCELEROMETER
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.connect.STATUS", "accelerometer", "ACCEL");
                // Records which sensor kind was chosen, so other code can tell gravity-included
                // readings ("ACCEL") from gravity-free ones ("LINEAR").
                Prefs.putString("accelerometer", "ACCEL");
                mSensorManager.registerListener(thisService, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            // linear acceleration sensor
            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.connect.STATUS", "accelerometer", "LINEAR");
            Prefs.putString("accelerometer", "LINEAR");
            mSensorManager.registerListener(thisService, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
        // Removes this listener from every sensor it was registered on. This is harmless when
        // onCreate registered none.
        mSensorManager.unregisterListener(thisService);
        Log.d(TAG,"unregisterReceiver");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG,"onBind");
        return mBinder;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d(TAG,event.toString());
        // event.values is sent as the float[] extra that GCWSService.processSensorUpdate casts
        // back under the "accelerometer" key.
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "accelerometer", event.values);
        generateThroughput();
    }

    /**
     * Counts events in the last 60 s (6*10*1000 = 60000 ms). For example, at now=100000 a
     * timestamp of 39000 is 61000 ms old and is removed, while 40000 is exactly 60000 ms old and
     * is kept. Because this is a set, two events in the same millisecond count once.
     */
    private void generateThroughput(){
        long now = System.currentTimeMillis();
        values.add(now);
        for (Long ts : values){
            if (now - ts > 6* 10 * 1000){
               values.remove(ts);
            }
        }
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "accelerometer_throughput " + values.size());
    }
}
