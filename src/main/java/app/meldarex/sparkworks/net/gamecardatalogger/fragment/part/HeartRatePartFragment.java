/*
 * Shows heart rate and RR interval as they arrive in sensor update broadcasts. afterViews
 * registers a receiver with the host activity, and the receiver formats the "heartrate" and
 * "rr-interval" extras through string resources into two text views. receiverRegistered keeps the
 * receiver from being registered twice and lets onDestroyView or onDestroy unregister it once.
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

@EFragment(R.layout.fragment_part_heartrate)
public class HeartRatePartFragment extends Fragment {

    private static final String TAG = "HeartRatePF";

    private static final String MS_SUFFIX = " ms";
    private static final String BPM_SUFFIX = " bpm";

    @ViewById
    protected TextView heartRateTv;
    @ViewById
    protected TextView rrIntervalTv;

    private boolean receiverRegistered;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            if ("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE".equals(action)) {
                Log.d(TAG, "SENSOR_UPDATE_ACTION");

                if (intent.hasExtra("heartrate")) {
                    // The "heartrate" extra must hold an Integer: the cast unboxes it, so another
                    // type throws ClassCastException and a null throws NullPointerException.
                    int heartRate = (int) intent.getExtras().get("heartrate");
                    heartRateTv.setText(getString(R.string.heartRateValue, heartRate));
                }

                if (intent.hasExtra("rr-interval")) {
                    // Likewise "rr-interval" must hold a Double; each extra is handled on its own,
                    // so one broadcast may update one view and leave the other.
                    double rrinterval = (double) intent.getExtras().get("rr-interval");
                    rrIntervalTv.setText(getString(R.string.rrIntervalValue, rrinterval));
                }
            }
        }
    };

    @AfterViews
    public void afterViews() {
        FragmentActivity activity = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        // The !receiverRegistered check keeps a repeated afterViews call from registering the same
        // receiver again.
        if (activity != null && isAdded() && !receiverRegistered) {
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
