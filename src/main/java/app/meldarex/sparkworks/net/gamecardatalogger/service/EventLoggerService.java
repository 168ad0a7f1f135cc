/*
 * Receives in-app broadcasts and turns them into analytics events and local log files. onCreate
 * registers actionReceiver for two actions and prepares a meldarex folder in external storage. LOG
 * broadcasts identify the user to Splunk Mint and Mixpanel, track device, message and PID events,
 * and append PIDs to pids.txt. LOGLOCAL broadcasts append a timestamped line to log.txt. The
 * Mixpanel instance is created on the first broadcast and reused after that, and onDestroy undoes
 * the registration made in onCreate.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventLoggerService extends Service {



    private static final String TAG = "EventLoggerService";

    private final IBinder mBinder = new LocalBinder();

    /**
     * Both files are set in onCreate and opened in append mode for each write, so their contents
     * build up across service restarts.
     */
    private File logFile;
    private File pidsFile;

    private MixpanelAPI mMixpanel;

    /**
     * Method to receive log messages from other services
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            // The filter registered in onCreate admits only the two actions handled below, so
            // action is one of those strings.
            String action = intent.getAction();

            if (mMixpanel == null) {
                mMixpanel = MixpanelAPI.getInstance(getApplicationContext(), "YOUR_MIXPANEL_TOKEN");
            }

            switch (action) {
                case "app.meldarex.sparkworks.net.meldarex.logger.LOG":

                    Log.i(TAG, "LOGGER_ACTION");

                    //================================ set username to send data to correct account =================================
                    if (intent.hasExtra("userIdentifier")) {
                        Log.i(TAG, "SetUsername");
                        String userId = intent.getStringExtra("userIdentifier");
                        // The raw userIdentifier also becomes the Mixpanel distinct id and people
                        // id, and is stored as the email property.
                        Mint.setUserIdentifier(userId);

                        //Mixpanel set username
                        mMixpanel.identify(userId);
                        mMixpanel.getPeople().identify(userId);
                        // Any exception while building or sending the profile properties is caught
                        // and dropped; the identify calls above have already run.
                        try {
                            JSONObject props = new JSONObject();
                            props.put("$first_name", "Joe");
                            props.put("$last_name", "Doe");
                            props.put("$first_name", "Joe");
                            props.put("$email", userId);

                            mMixpanel.getPeople().set(props);
                        } catch (Exception e) {

                        }
                    }

                    //================================ mi-band device
                    if (intent.hasExtra("miband")) {
                        String device = intent.getStringExtra("miband");
                        Map<String, Object> props = new HashMap<>();
                        props.put("device", device);
                        // Sends an event named miband-detected with the device string as its one
                        // property.
                        mMixpanel.trackMap("miband-detected", props);
                    }

                    if (intent.hasExtra("loggerMessage")) {
                        String message = intent.getStringExtra("loggerMessage");
                        if (message != null) {
                            // The message text itself becomes the event name.
                            mMixpanel.track(message);
                        }
                    }

                    // available PIDs are tracked and also appended to the local pids file
                    if (intent.hasExtra("availablePids")) {
                        String pids = intent.getStringExtra("availablePids");
                        if (pids != null) {
                            // The PID string is sent as an event name and also appended to
                            // pids.txt, one per line.
                            mMixpanel.track(pids);
                            try {
                                // Append mode plus a close after each write keeps earlier lines
                                // and releases the file between broadcasts.
                                FileWriter fw = new FileWriter(pidsFile, true);
                                fw.append(pids).append("\n");
                                fw.close();
                            } catch (IOException e) {
                                Mint.logException(e);
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    }

                    // Sends queued Mixpanel events now instead of waiting for the library's own
                    // schedule. It runs once per LOG broadcast, after every extra has been
                    // handled.
                    mMixpanel.flush();
                    break;

                case "app.meldarex.sparkworks.net.meldarex.logger.LOGLOCAL":
                    if (intent.hasExtra("loggerMessage")) {
                        String message = intent.getStringExtra("loggerMessage");
                        if (message != null) {
                            try {
                                FileWriter fw = new FileWriter(logFile, true);
                                // Each line is the time in milliseconds since the epoch, a tab,
                                // then the message.
                                fw.append(String.valueOf(System.currentTimeMillis())).append("\t").append(message).append("\n");
                                fw.close();
                            } catch (IOException e) {
                                Mint.logException(e);
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    }

                    break;
            }



        }
    };

    /**
     * Only logs; the service's real work is set up in onCreate and driven by broadcasts.
     */
    public void startService() throws IOException {
        Log.d(TAG, "Starting service..");

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // register onReceive to handle actions
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.meldarex.sparkworks.net.meldarex.logger.LOG");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.logger.LOGLOCAL");
        // From API 33 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app; before API 33 the
        // signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter, ServiceUtils.RECEIVER_PERMISSION, null);
        }

        //initialise log file in local storage
        File sdCardFile = new File(Environment.getExternalStorageDirectory(), "meldarex");
        if (!sdCardFile.exists()) {
            Log.i(TAG, String.valueOf(sdCardFile.mkdirs()));
        }
        logFile = new File(sdCardFile, "log.txt");
        pidsFile = new File(sdCardFile, "pids.txt");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Undoes the registration from onCreate so the receiver does not outlive the service.
        unregisterReceiver(actionReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    /**
     * Class used for the client Binder.
     */
    private class LocalBinder extends Binder {
        /**
         * Gives binder clients in the same process the running service instance.
         */
        EventLoggerService getService() {
            // Return this instance of EventLoggerService so clients can call public methods
            return EventLoggerService.this;
        }
    }

}
