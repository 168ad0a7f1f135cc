/*
 * Lists already-paired Bluetooth devices whose name contains "OBD" and saves the address the user
 * picks under the "obd" preference. All setup happens in afterViews. It checks BLE support,
 * replaces any earlier adapter-state receiver with a new one, fills scanResults from the bonded
 * set and binds the list and counter. No live scan runs here: startScan and stopScan are empty, so
 * the list changes only when afterViews runs again or clearScanResults empties it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.broadcastReceivers.BluetoothReceiver;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.ScanRecyclerViewAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.ConnectionListener;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_obd_scan)
public class ObdScanFragment extends FragmentBase implements ConnectionListener, FragmentScan {

    private final static String TAG = "ObdScanFragment";

    @ViewById
    protected RecyclerView recyclerViewObd;
    @ViewById
    protected AppCompatTextView bluetoothStateDisabled;
    @ViewById
    protected TextView devicesFound;

    private BluetoothReceiver bluetoothReceiver;
    private ScanRecyclerViewAdapter scanRecyclerViewAdapter;
    /**
     * Filled in afterViews; the contains check keeps devices from repeating when afterViews runs
     * again on the same instance.
     */
    private ArrayList<BluetoothDevice> scanResults = new ArrayList<>();

    @SuppressWarnings("deprecation")
    @AfterViews
    public void afterViews() {

        final boolean isValid;

        // Fetched once and used for the bonded list and the enabled state.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // isValid is false only when the device lacks BLE; a missing adapter returns early instead
        // and skips the receiver and list setup.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isValid = false;

            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (adapter == null) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                isValid = true;
            }
        }

        if (isValid) {
            // afterViews runs each time the view is rebuilt, so any earlier receiver is
            // unregistered before a new one is registered.
            if (bluetoothReceiver != null) {
                getActivity().unregisterReceiver(bluetoothReceiver);
            }
            bluetoothReceiver = new BluetoothReceiver(this, getActivity());
            IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            getActivity().registerReceiver(bluetoothReceiver, filter);
        }

        if (adapter != null) {
            Set<BluetoothDevice> listDev = adapter.getBondedDevices();
            // The list adapter is created only when at least one device is paired; for example,
            // paired devices named "OBDII" and "Headset" give one row and a count of 1.
            if (listDev.size() > 0) {
                scanRecyclerViewAdapter = new ScanRecyclerViewAdapter(getActivity(), scanResults);
                scanRecyclerViewAdapter.setConnectionListener(this);

                // Only paired devices whose name contains "OBD" are listed
                for (BluetoothDevice bt : listDev) {

                    if (!scanResults.contains(bt) && bt.getName() != null && bt.getName().contains("OBD")) {
                        scanResults.add(bt);
                    }
                }

                if (devicesFound != null) {
                    devicesFound.setText("" + scanResults.size());
                }
            }
        }

        recyclerViewObd.setAdapter(scanRecyclerViewAdapter);
        recyclerViewObd.setLayoutManager(new LinearLayoutManager(getActivity()));

        devicesFound.setText(String.valueOf(scanResults.size()));

        if (adapter != null) {
            if (adapter.isEnabled()) {
                setBluetoothState(1);
            } else {
                setBluetoothState(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothReceiver != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    public void onConnectionIntent(BluetoothDevice device) {

        ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "ObdScanFragment - OBD_SELECT_ACTION");

        if (device != null) {
            // Only the address is stored, replacing any earlier value; the list's button is then
            // marked as connected.
            Prefs.putString("obd", device.getAddress());
        }

        scanRecyclerViewAdapter.setConnectButtonState(getResources().getString(R.string.connected));
    }

    @Override
    public void clearScanResults() {
        scanResults.clear();
        scanRecyclerViewAdapter.notifyDataSetChanged();
        devicesFound.setText(String.valueOf(scanResults.size()));
    }

    /**
     * No scan runs in this fragment; the list comes only from paired devices.
     */
    @Override
    public void startScan() {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void setBluetoothState(int bluetoothState) {
        // Only the disabled notice changes here, since this layout has no scan button to hide.
        switch (bluetoothState) {
            case 0:
                bluetoothStateDisabled.setVisibility(AppCompatTextView.VISIBLE);
                break;
            case 1:
                bluetoothStateDisabled.setVisibility(AppCompatTextView.GONE);
                break;
            default:
                break;
        }
    }
}
