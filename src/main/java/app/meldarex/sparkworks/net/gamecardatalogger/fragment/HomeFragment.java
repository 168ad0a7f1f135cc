/*
 * Home screen fragment that fills four containers with part fragments, shows the app version and
 * the selected device names, and keeps those labels current from broadcasts. afterViews runs once
 * the layout is injected: it reads the package version, places the part fragments, registers
 * actionReceiver for six actions, fills the device labels and keeps the screen on.
 * updateSelectedDevices builds the labels from stored preferences, and the receiver calls it again
 * when an obd or miband selection is broadcast. onDestroy releases the receiver and the screen
 * flag on the activity captured in thisActivity.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.part.AccelerationPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.part.HeartRatePartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.part.LocationPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.part.ObdPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    @ViewById
    protected TextView obdSelectedTv;
    @ViewById
    protected TextView heartrateSelectedTv;
    @ViewById
    protected TextView accelerometerTypeTv;
    @ViewById
    protected TextView locationTypeTv;

    @ViewById
    protected TextView wsStatus;

    @ViewById
    protected TextView activityStatus;

    @ViewById
    protected TextView appVersionTv;

    /**
     * Activity captured in afterViews; receiver registration, logger broadcasts and the
     * keep-screen-on flag all go through it, so it is null until the views are ready.
     */
    private FragmentActivity thisActivity;

    // Action receiver
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");

            // Only the six actions added in afterViews are delivered here; default ignores
            // anything else.
            switch (intent.getAction()) {
                // The selection is read back from preferences, so the labels are rebuilt rather
                // than taken from the intent, and then a line is sent to the logger action.
                case "app.meldarex.sparkworks.net.meldarex.obd.SELECT":
                    updateSelectedDevices();
                    ServiceUtils.sendIntent(thisActivity, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "HomeFragment - on OBD_SELECT_ACTION");
                    break;
                // Unlike the other selections, the device arrives in the "device" extra and its
                // name is shown directly, without reading preferences.
                case "app.meldarex.sparkworks.net.meldarex.polar.SELECT":
                    Bundle bundle = intent.getExtras();
                    BluetoothDevice device = (BluetoothDevice) bundle.get("device");
                    if (heartrateSelectedTv != null) {
                        heartrateSelectedTv.setText(device.getName());
                    }
                    ServiceUtils.sendIntent(thisActivity, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "HomeFragment - on POLAR_SELECT_ACTION");
                    break;
                case "app.meldarex.sparkworks.net.meldarex.miband.SELECT":
                    updateSelectedDevices();
                    ServiceUtils.sendIntent(thisActivity, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "HomeFragment - on MIBAND_SELECT_ACTION");
                    break;

                // Only the presence of an extra is checked, and location is tested first, so it
                // wins when both extras are present; each branch sends the same logger message.
                case "app.meldarex.sparkworks.net.meldarex.connect.STATUS":
                    if (intent.hasExtra("location")) {
                        try {
                            JSONObject connectJson = new JSONObject();
                            connectJson.put("extra", "LOCATION_EXTRA");
                            ServiceUtils.sendIntent(thisActivity, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "HomeFragment - on CONNECT_STATUS");
                        } catch (JSONException e) {
                            Mint.logException(e);
                        }
                    } else if (intent.hasExtra("accelerometer")) {
                        try {
                            JSONObject connectJson = new JSONObject();
                            connectJson.put("extra", "ACCELEROMETER_EXTRA");
                            ServiceUtils.sendIntent(thisActivity, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "HomeFragment - on CONNECT_STATUS");
                        } catch (JSONException e) {
                            Mint.logException(e);
                        }
                    }
                    break;
                case "app.meldarex.sparkworks.net.meldarex.ws.count.UPDATE":


                    try {
                        // A missing count reads as 0. The broad catch covers wsStatus not yet
                        // injected and getString failing while the fragment is detached, reporting
                        // the error instead of letting it escape the receiver.
                        int count = intent.getIntExtra("count", 0);

                        wsStatus.setText(getString(R.string.wsStatus, count));
                    } catch (Exception e) {
                        Mint.logException(e);
                    }
                    break;

                case "app.meldarex.sparkworks.net.meldarex.activity.UPDATE":


                    // Needs both the extra and the view; otherwise the label keeps its previous
                    // text.
                    if (intent.hasExtra("activity") && activityStatus != null) {
                        String activity = intent.getStringExtra("activity");
                        activityStatus.setText(getString(R.string.activity, activity));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    public void afterViews() {
        // getActivity can return null when the fragment is detached, which is why later steps
        // check thisActivity.
        thisActivity = getActivity();

        try {
            // The versionString resource combines versionName and versionCode.
            // NullPointerException is caught with the lookup error, so a missing activity or label
            // only logs a warning.
            PackageInfo pInfo = thisActivity.getPackageManager().getPackageInfo(thisActivity.getPackageName(), 0);
            appVersionTv.setText(getString(R.string.versionString, pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Log.w(TAG, e.getLocalizedMessage(), e);
        }

        // Put the part fragments into their containers
        FragmentManager fragmentManager = this.getFragmentManager();

        // Each replace commits its own transaction tagged "home" on the manager that holds this
        // fragment; replace removes what the container held, so running afterViews again does not
        // stack duplicates.
        fragmentManager.beginTransaction().replace(R.id.obd_fragment, new ObdPartFragment_(), "home").commit();
        fragmentManager.beginTransaction().replace(R.id.acceleration_fragment, new AccelerationPartFragment_(), "home").commit();
        fragmentManager.beginTransaction().replace(R.id.heartrate_fragment, new HeartRatePartFragment_(), "home").commit();
        fragmentManager.beginTransaction().replace(R.id.location_fragment, new LocationPartFragment_(), "home").commit();

        // Register intent filters
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.connect.STATUS");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.obd.SELECT");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.polar.SELECT");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.miband.SELECT");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.ws.count.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.activity.UPDATE");
        // Registration is skipped when the fragment is not attached.
        if (thisActivity != null && isAdded()) {
            thisActivity.registerReceiver(actionReceiver, actionFilter);
        }

        // Set selected device names
        updateSelectedDevices();

        // The screen stays on while this fragment lives, until onDestroy clears the flag.
        if (thisActivity != null && isAdded()) {
            thisActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @UiThread
    public void updateSelectedDevices() {
        // Get shared preferences
        String locationType = Prefs.getString("location", null);
        if (locationType != null && locationTypeTv != null) {
            locationTypeTv.setText(locationType);
        }

        String accelerometerType = Prefs.getString("accelerometer", null);
        if (accelerometerType != null && accelerometerTypeTv != null) {
            accelerometerTypeTv.setText(accelerometerType);
        }

        // OBD
        String obdAddress = Prefs.getString("obd", null);
        // The stored address is shown first as a fallback, then replaced by the name of a bonded
        // device with the same address if that device reports a name. For example, an address
        // paired under a named device shows that name, while an unpaired one keeps the raw
        // address.
        if (obdAddress != null && obdSelectedTv != null) {
            obdSelectedTv.setText(obdAddress);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                if (obdAddress.equals(device.getAddress())) {
                    if (device.getName() != null) {
                        obdSelectedTv.setText(device.getName());
                    }
                }
            }
        }

        // Heartrate
        String mibandAddress = Prefs.getString("miband", null);
        // Unlike obd, the device is looked up with getRemoteDevice, which does not need a bonded
        // device; its name is shown if non-null, else the stored address. This overwrites whatever
        // the polar broadcast put into the same heart-rate label.
        if (mibandAddress != null && heartrateSelectedTv != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getApplicationContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(mibandAddress);

            if (device != null && device.getName() != null) {
                heartrateSelectedTv.setText(device.getName());
            } else {
                heartrateSelectedTv.setText(mibandAddress);
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "onDestroy");

        // A null thisActivity means afterViews captured no activity; otherwise the receiver and
        // the keep-screen-on flag set there are released here.
        if (thisActivity != null) {
            thisActivity.unregisterReceiver(actionReceiver);

            thisActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Declares no callbacks and is not referenced elsewhere in this class.
     */
    public interface OnFragmentInteractionListener {
    }
}
