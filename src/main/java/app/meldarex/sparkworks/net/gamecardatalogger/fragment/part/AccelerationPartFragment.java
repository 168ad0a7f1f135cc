/*
 * Shows the latest accelerometer reading as three numbers. afterViews registers a receiver with
 * the host activity for the sensor update action, and the receiver copies the x, y and z values of
 * the "accelerometer" float array into three text views. receiverRegistered tracks the
 * registration so onDestroyView or onDestroy unregisters it at most once.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment.part;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_acceleration)
public class AccelerationPartFragment extends Fragment {

    private static final String TAG = "AccelerationPF";

    @ViewById
    protected TextView accXTv;
    @ViewById
    protected TextView accYTv;
    @ViewById
    protected TextView accZTv;

    /**
     * True between registration and unregistration; it guards unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            if ("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE".equals(action)) {
                Log.d(TAG, "SENSOR_UPDATE_ACTION");
                if (intent.hasExtra("accelerometer")) {
                    // The extra is read through the untyped get and cast, so a value of another
                    // type throws ClassCastException inside onReceive.
                    float[] acceleration = (float[]) intent.getExtras().get("accelerometer");

                    // Only arrays of exactly three values are shown; a two-element array, for
                    // example, leaves the previous text in place.
                    if (acceleration != null && acceleration.length == 3) {
                        accXTv.setText(String.valueOf(acceleration[0]));
                        accYTv.setText(String.valueOf(acceleration[1]));
                        accZTv.setText(String.valueOf(acceleration[2]));
                    }
                }

            }
        }
    };

    @AfterViews
    public void afterViews() {
        FragmentActivity activity = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        // Registration needs an attached activity; otherwise nothing is registered and the flag
        // stays false.
        if (activity != null && isAdded()) {
            activity.registerReceiver(actionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroyView() {
        FragmentActivity activity = getActivity();
        // Unregistered before super.onDestroyView, where the text view references are cleared.
        if (activity != null && receiverRegistered) {
            activity.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        FragmentActivity activity = getActivity();
        // Covers the case where onDestroyView did not unregister; the flag makes this do nothing
        // when it already did.
        if (activity!= null && receiverRegistered) {
            activity.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

}
