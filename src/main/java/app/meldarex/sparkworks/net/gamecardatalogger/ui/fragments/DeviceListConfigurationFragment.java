/*
 * Shows a one-column list of three Bluetooth device slots (index 0 OBD, 1 MiBand, 2 Polar) and
 * lets the user leave through a drive button. Each slot's label starts from the MAC address saved
 * in preferences under "obd", "miband" or "polar". When Bluetooth is on, the label is replaced
 * with the device name taken from the Bluetooth adapter. The integer preference "AppFirstRunPref"
 * picks the mode: a non-negative value hides the drive button, and a negative value shows it and
 * resolves the devices. The drive button acts only after updateData has found a bonded OBD device,
 * and setCalibration decides where that press leads.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments.VehicleEdit3Automatic;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.DevicesAdapter;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_device_list_configuration)
public class DeviceListConfigurationFragment extends FragmentBase {

    private DevicesAdapter devicesAdapter;

    @ViewById
    ConstraintLayout deviceListConfigurationRoot;

    //BLUETOOTH
    @ViewById
    ImageView btState;
    @ViewById
    RecyclerView devicesRecyclerView;
    private BluetoothDevice miBand_bluetoothDevice;
    private BluetoothDevice polar_bluetoothDevice;
    private BluetoothDevice obd_bluetoothDevice;
    private VehicleEdit3Automatic vehicleEdit3Automatic;
    private boolean calibration = false;

    public DeviceListConfigurationFragment() {
        fragmentTitle = appContext.getResources().getString(R.string.DevicesFragmentTitle);
        TAG = "DevListConf";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Created here and released in onDestroy; afterViews attaches it to the recycler, so it
        // must exist before the view is built.
        devicesAdapter = new DevicesAdapter(activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        devicesAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Address-only labels are refreshed on every resume, even with Bluetooth off; updateData
        // then overwrites them with names only in drive mode with Bluetooth on. After returning
        // from the enable-Bluetooth request, this check is what loads the devices.
        updateDevicesAddresses();
        if (Prefs.getInt("AppFirstRunPref", 0) < 0 && checkBluetoothEnabled()) {
            updateData();
        }
    }

    /**
     * Puts the drive button into calibration mode: a later press marks the given fragment as
     * calibration pending instead of starting the HUD.
     */
    public void setCalibration(VehicleEdit3Automatic vehicleEdit3Automatic) {
        this.vehicleEdit3Automatic = vehicleEdit3Automatic;
        calibration = true;
    }

    /**
     * Adds the mac addresses to the device list
     */
    private void updateDevicesAddresses() {
        // A missing preference leaves that slot's text unchanged; a stored address such as
        // 00:11:22:33:44:55 becomes "(00:11:22:33:44:55)".
        String obd_address = Prefs.getString("obd", null);
        if (obd_address != null) {
            devicesAdapter.setDeviceName(0, "(" + obd_address + ")");
        }
        String miband_address = Prefs.getString("miband", null);
        if (miband_address != null) {
            devicesAdapter.setDeviceName(1, "(" + miband_address + ")");
        }
        String polar_address = Prefs.getString("polar", null);
        if (polar_address != null) {
            devicesAdapter.setDeviceName(2, "(" + polar_address + ")");
        }

    }

    @AfterViews
    public void afterViews() {
        // Apply pre-configuration in the recycler
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(appContext,1);
        devicesRecyclerView.setLayoutManager(layoutManager);
        devicesRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        devicesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        devicesRecyclerView.setAdapter(devicesAdapter);

        // An absent preference reads as 0, so it counts as non-negative and the button is hidden;
        // onResume uses the opposite test (< 0) for the same split. Setting guidePercent to 1f
        // moves the guideline to the far edge, and requestLayout applies the changed parameters.
        if (Prefs.getInt("AppFirstRunPref", 0) >= 0) {
            getView().findViewById(R.id.driveButton).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.device_list_guideline2).getLayoutParams();
            lp.guidePercent = 1f;
            getView().requestLayout();
        }
        else {
            if (checkBluetoothEnabled()) {
                updateData();
            } else {
                // Asks the system to turn Bluetooth on; once the user returns, onResume sees it
                // enabled and calls updateData.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1234);
            }
            getView().findViewById(R.id.driveButton).setVisibility(View.VISIBLE);
        }
    }

    public void updateData() {
        Log.i(TAG, "updateData");
        // get from preferences the bluetooth device mac address
        String obd_address = Prefs.getString("obd", null);
        if (obd_address != null) {
            // get from bluetooth adapter the bluetooth device object
            obd_bluetoothDevice = null;
            for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                if (obd_address.equals(d.getAddress())) {
                    obd_bluetoothDevice = d;
                }
            }
            if (obd_bluetoothDevice != null) {
                devicesAdapter.setDeviceName(0, obd_bluetoothDevice.getName() + " (" + obd_bluetoothDevice.getAddress() + ")");
            }
        }

        String miband_address = Prefs.getString("miband", null);
        if (miband_address != null) {
            // create miband bluetooth device object by its address
            BluetoothManager manager = (BluetoothManager) getActivity().getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter btAdapter = manager.getAdapter();
            miBand_bluetoothDevice = btAdapter.getRemoteDevice(miband_address);
            if (miBand_bluetoothDevice != null) {
                devicesAdapter.setDeviceName(1, miBand_bluetoothDevice.getName() + " (" + miBand_bluetoothDevice.getAddress() + ")");
            }
        }
    }

    private boolean checkBluetoothEnabled() {
        // A null default adapter means the hardware has no Bluetooth; this is reported the same
        // way as Bluetooth being switched off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Device does not support Bluetooth
        if (bluetoothAdapter == null) {
            return false;
        }

        return bluetoothAdapter.isEnabled();
    }

    @Click(R.id.driveButton)
    public void driveButtonClicked() {
        Log.i(TAG, "startNow connect!");
        // Both branches pop this fragment off the back stack at once; they differ only in whether
        // the calibration fragment or the activity's HUD start flag is set first.
        if (obd_bluetoothDevice != null) {
            if (calibration) {
                vehicleEdit3Automatic.setCalibrationPending(true);
                getFragmentManager().popBackStackImmediate();
            } else {
                activity.setStartHUD(true);
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

}
