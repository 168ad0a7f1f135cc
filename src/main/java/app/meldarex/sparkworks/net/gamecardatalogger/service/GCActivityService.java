/*
 * Handles activity-recognition results from Google Play services on IntentService's worker thread.
 * For each intent carrying a result, the most probable activity is converted to a name, logged
 * with its confidence and kept in activityType. The name is then rebroadcast through
 * ServiceUtils.sendIntent under the activity UPDATE action. Intents without a result are ignored.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class GCActivityService extends IntentService {

    private static final String TAG = "GCActivityService";

    private final IBinder mBinder = new LocalBinder();

    private String activityType = "";


    public GCActivityService() {
        // The system creates the service through this no-argument constructor; the name only
        // labels the worker thread.
        super("GCSensorService");
    }

    public GCActivityService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (ActivityRecognitionResult.hasResult(intent)){
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // The log line joins the activity name, a literal t and the confidence, so IN_VEHICLE
            // with confidence 87 prints as IN_VEHICLEt87.
            Log.i(TAG, getType(result.getMostProbableActivity().getType()) + "t" + result.getMostProbableActivity().getConfidence());

            this.activityType = getType(result.getMostProbableActivity().getType());

            // Receivers read the name from the activity extra; an unrecognised type is sent as an
            // empty string.
            ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "activity", this.activityType);
        }

    }


    /**
     * Method to convert the int type to the respective String value
     *
     * @param type detected activity type which needs to be converted
     * @return String representation of the given type
     */
    private String getType(int type) {

        if (type == DetectedActivity.UNKNOWN) {
            return "UNKNOWN";
        } else if (type == DetectedActivity.IN_VEHICLE) {
            return "IN_VEHICLE";
        } else if (type == DetectedActivity.ON_BICYCLE) {
            return "ON_BICYCLE";
        } else if (type == DetectedActivity.ON_FOOT) {
            return "ON_FOOT";
        } else if (type == DetectedActivity.STILL) {
            return "STILL";
        } else if (type == DetectedActivity.TILTING) {
            return "TILTING";
        } else {
            // Types not listed above, such as WALKING or RUNNING, fall through to an empty string
            // instead of a name.
            return "";
        }

    }


    /**
     * Class used for the client Binder.
     */
    private class LocalBinder extends Binder {
        GCActivityService getService() {
            // Return this instance of GCActivityService so clients can call public methods
            return GCActivityService.this;
        }
    }
}
