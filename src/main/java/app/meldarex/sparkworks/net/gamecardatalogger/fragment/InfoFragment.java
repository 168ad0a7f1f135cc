/*
 * Sets the two title labels in afterViews and registers a receiver for the activity update
 * broadcast on the host activity; onDestroyView unregisters it, so updates show only while the
 * views exist. Each message is split on spaces and must have exactly two parts, a key and a value,
 * and the value is shown with "/min" in the text view for that key.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the OBD and Mi Band sampling rates from the "obd_throughput N" and "miband_throughput N"
 * lines the services send on the activity update broadcast.
 */
@EFragment(R.layout.fragment_info)
public class InfoFragment extends Fragment {

    private static final String PER_MIN_SUFFIX = "/min";

    @ViewById
    protected TextView obdSamplingTitleTextView;
    @ViewById
    protected TextView mibandSamplingTitleTextView;
    @ViewById
    protected TextView obdSamplingTextView;
    @ViewById
    protected TextView mibandSamplingTextView;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("loggerMessage");
            // Broadcasts without a loggerMessage extra are ignored, as are messages of any other
            // shape: "obd_throughput 42" shows "42/min", while "obd_throughput 42 x" has three
            // parts and is dropped.
            if (message == null) return;
            String[] parts = message.split(" ");
            if (parts.length != 2) return;
            // Keys other than these two are ignored, and so is a key whose text view is not bound.
            if ("obd_throughput".equals(parts[0]) && obdSamplingTextView != null) {
                obdSamplingTextView.setText(parts[1] + PER_MIN_SUFFIX);
            } else if ("miband_throughput".equals(parts[0]) && mibandSamplingTextView != null) {
                mibandSamplingTextView.setText(parts[1] + PER_MIN_SUFFIX);
            }
        }
    };

    @AfterViews
    public void afterViews() {
        obdSamplingTitleTextView.setText(R.string.obd);
        mibandSamplingTitleTextView.setText(R.string.miband);
        getActivity().registerReceiver(actionReceiver, new IntentFilter("app.meldarex.sparkworks.net.meldarex.activity.UPDATE"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(actionReceiver);
    }

    public interface OnFragmentInteractionListener {
    }
}
