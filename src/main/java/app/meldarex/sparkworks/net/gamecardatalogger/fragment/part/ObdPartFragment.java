/*
 * Shows live vehicle readings pushed by broadcasts: afterViews registers one receiver for sensor,
 * pending-command and PID updates and writes placeholder text, and the receiver routes each intent
 * to the matching TextViews, passing single readings to displayObd. The receiver is tied to the
 * host activity and is unregistered in onDestroyView or onDestroy, whichever finds it still
 * registered. The TextView fields must be bound before afterViews runs, which ObdPartFragment_
 * does.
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
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;

import com.splunk.mint.Mint;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * OBD panel fragment that displays all obd data
 */

@EFragment(R.layout.fragment_part_obd)
public class ObdPartFragment extends Fragment {
    private static final String TAG = "ObdPF";
    @ViewById
    protected TextView obdCommandsPendingTv;
    @ViewById
    protected TextView pidsAvailable1Tv;
    @ViewById
    protected TextView pidsAvailable2Tv;
    @ViewById
    protected TextView pidsAvailable3Tv;
    @ViewById
    protected TextView vspeedTv;
    @ViewById
    protected TextView fuelConsumptionTv;
    @ViewById
    protected TextView rpmTv;
    @ViewById
    protected TextView throttleTv;
    @ViewById
    protected TextView fuelLevelTv;
    @ViewById
    protected TextView stftb1Tv;
    @ViewById
    protected TextView fuelPressureTv;
    @ViewById
    protected TextView fuelAirRatioTv;
    @ViewById
    protected TextView fuelTypeTv;
    @ViewById
    protected TextView airIntakeTemperatureTv;
    @ViewById
    protected TextView gearTv;
    @ViewById
    protected TextView commandRateTv;

    /**
     * True only while actionReceiver is registered with the activity; both teardown methods check
     * and clear it, so unregisterReceiver runs at most once per registration.
     */
    private boolean receiverRegistered;

    @AfterViews
    public void afterViews() {
        FragmentActivity activity = getActivity();
        IntentFilter actions = new IntentFilter();
        actions.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        actions.addAction("app.meldarex.sparkworks.net.meldarex.commands.count.UPDATE");
        actions.addAction("app.meldarex.sparkworks.net.meldarex.recording.pids.UPDATE");
        // Registration is skipped when the fragment has no activity or is not added, and the flag
        // is then not set, so teardown will not try to unregister.
        if (null != activity && isAdded()) {
            activity.registerReceiver(actionReceiver, actions);
            receiverRegistered = true;
        }

        // Placeholders until broadcasts arrive: zero pending commands and each PID range label
        // with an empty list.
        obdCommandsPendingTv.setText(getString(R.string.obd_commands_pending, 0));
        pidsAvailable1Tv.setText(getString(R.string.pids_available, "01-20", ""));
        pidsAvailable2Tv.setText(getString(R.string.pids_available, "21-40", ""));
        pidsAvailable3Tv.setText(getString(R.string.pids_available, "41-60", ""));
    }

    @Override
    public void onDestroyView() {
        FragmentActivity activity = getActivity();
        if (null != activity && receiverRegistered) {
            activity.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Repeats the unregister step of onDestroyView for the case where the receiver is still
        // registered at this point.
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        FragmentActivity activity = getActivity();
        if (null != activity && receiverRegistered) {
            activity.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            // Actions are compared by exact string, so these three literals must match the ones
            // added to the filter in afterViews and the ones senders use.
            final String action = intent.getAction();
            if ("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE".equals(action)) {
                Log.d(TAG, "SENSOR_UPDATE_ACTION");
                // The three extras are checked independently, so one sensor broadcast can update
                // the reading, the gear and the command rate together.
                if (intent.hasExtra("obd")) {
                    // The obd extra must be a GCObdExtra, otherwise the cast throws inside
                    // onReceive.
                    final GCObdExtra obdExtra = (GCObdExtra) intent.getExtras().get("obd");
                    displayObd(obdExtra);
                }
                if (intent.hasExtra("gear")) {
                    final String gear = (String) intent.getExtras().get("gear");
                    gearTv.setText(getString(R.string.gear, gear));
                }
                if (intent.hasExtra("obd_stats")) {
                    // The 0 default applies only if the extra exists with a non-int type, since
                    // hasExtra was already checked.
                    final int stats = intent.getIntExtra("obd_stats", 0);
                    // The rate is shown as a bare integer after a fixed English label, not through
                    // a string resource.
                    commandRateTv.setText("Command Rate: " + stats);
                }
            } else if ("app.meldarex.sparkworks.net.meldarex.commands.count.UPDATE".equals(action)) {
                // Any exception while reading the count or setting the text is reported through
                // Mint.logException instead of escaping onReceive.
                try {
                    int count = intent.getIntExtra("count", 0);
                    obdCommandsPendingTv.setText(getString(R.string.obd_commands_pending, count));
                } catch (Exception e) {
                    Mint.logException(e);
                }
            } else if ("app.meldarex.sparkworks.net.meldarex.recording.pids.UPDATE".equals(action)) {
                // Only the first matching extra is applied: an intent carrying both availablePids1
                // and availablePids2 updates only the 01-20 row.
                if (intent.hasExtra("availablePids1")) {
                    final String pids = intent.getStringExtra("availablePids1");
                    pidsAvailable1Tv.setText(getString(R.string.pids_available, "01-20", pids));
                } else if (intent.hasExtra("availablePids2")) {
                    final String pids = intent.getStringExtra("availablePids2");
                    pidsAvailable2Tv.setText(getString(R.string.pids_available, "21-40", pids));
                } else if (intent.hasExtra("availablePids3")) {
                    final String pids = intent.getStringExtra("availablePids3");
                    pidsAvailable3Tv.setText(getString(R.string.pids_available, "41-60", pids));
                }
            }
        }
    };

    /**
     * Routes one reading to its view by exact, case-sensitive name, so the sender must spell names
     * like "Air/Fuel Ratio" identically. Unknown names are ignored. obdExtra must not be null.
     */
    private void displayObd(GCObdExtra obdExtra) {
        if ("Vehicle Speed".equals(obdExtra.getName())) {
            vspeedTv.setText(getString(R.string.vspeed, obdExtra.getValue()));
        } else if ("Fuel Consumption Rate".equals(obdExtra.getName())) {
            fuelConsumptionTv.setText(getString(R.string.fuelConsumption, obdExtra.getValue()));
        } else if ("Engine RPM".equals(obdExtra.getName())) {
            rpmTv.setText(getString(R.string.rpm, obdExtra.getValue()));
        } else if ("Throttle Position".equals(obdExtra.getName())) {
            throttleTv.setText(getString(R.string.throttle, obdExtra.getValue()));
        } else if ("Fuel Level".equals(obdExtra.getName())) {
            fuelLevelTv.setText(getString(R.string.fuelLevel, obdExtra.getValue()));
        } else if ("Short Term Fuel Trim Bank 1".equals(obdExtra.getName())) {
            stftb1Tv.setText(getString(R.string.stftb1, obdExtra.getValue()));
        } else if ("Fuel Pressure".equals(obdExtra.getName())) {
            fuelPressureTv.setText(getString(R.string.fuelPressure, obdExtra.getValue()));
        } else if ("Air/Fuel Ratio".equals(obdExtra.getName())) {
            fuelAirRatioTv.setText(getString(R.string.fuelAirRatio, obdExtra.getValue()));
        } else if ("Fuel Type".equals(obdExtra.getName())) {
            fuelTypeTv.setText(getString(R.string.fuelType, obdExtra.getValue()));
        } else if ("Air Intake Temperature".equals(obdExtra.getName())) {
            airIntakeTemperatureTv.setText(getString(R.string.airIntake, obdExtra.getValue()));
        }
    }
}
