/*
 * Shows the devices saved for recording and lets the user pick a device type or start recording.
 * updateData reads saved Bluetooth addresses from preferences, turns each into a BluetoothDevice
 * kept in a field, and writes its name and address into a text view when that view exists. The
 * select handlers move the pager shared through AddDeviceActivity, and startNow broadcasts
 * whichever devices the latest updateData call resolved, then closes the activity.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment.deviceadd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.AddDeviceActivity;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Set;

@EFragment(R.layout.fragment_select_device_type)
public class SelectDevicePageFragment extends Fragment {

    private static final String TAG = "SelectDevicePage";

    private BluetoothDevice obd_bluetoothDevice;
    @ViewById
    TextView obdConnectedName;

    private BluetoothDevice miBand_bluetoothDevice;
    @ViewById
    TextView miBandConnectedName;

    @AfterViews
    public void afterViews() {
        updateData();
    }

    public void updateData() {
        Log.i(TAG, "updateData");
        // Prefs yields null when no "obd" address has been saved, which skips the whole lookup and
        // leaves the field as it was.
        String obdDeviceAdress = Prefs.getString("obd", null);
        if (obdDeviceAdress != null) {
            // Cleared first so a device from an earlier call does not survive when the saved
            // address no longer matches any bonded device.
            obd_bluetoothDevice = null;
            Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                if (obdDeviceAdress.equals(device.getAddress())) {
                    obd_bluetoothDevice = device;
                }
            }
            // The text view is null before the view is bound and after onDestroyView, but the
            // device field is still set, so startNow can use it.
            if (obd_bluetoothDevice != null && obdConnectedName != null) {
                obdConnectedName.setText(obd_bluetoothDevice.getName() + " (" + obd_bluetoothDevice.getAddress() + ")");
            }
        }
        String miBandDeviceAdress = Prefs.getString("miband", null);
        if (miBandConnectedName != null && miBandDeviceAdress != null) {
            // Unlike the OBD branch, no bonded check is made: getRemoteDevice builds a device
            // object straight from the saved address. This branch is skipped when the text view is
            // null, leaving the field unchanged.
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            miBand_bluetoothDevice = bluetoothAdapter.getRemoteDevice(miBandDeviceAdress);
            if (miBand_bluetoothDevice != null && miBandConnectedName != null) {
                miBandConnectedName.setText(miBand_bluetoothDevice.getName() + " (" + miBand_bluetoothDevice.getAddress() + ")");
            }
        }
    }

    @Click
    public void obdSelect()
    {
        Log.i(TAG, "obdSelect connect!");
        // Sets the page on the pager held statically by AddDeviceActivity; obd, miBand and polar
        // use indexes 1, 2 and 3.
        AddDeviceActivity.mPager.setCurrentItem(1);
    }
    @Click
    public void miBandSelect()
    {
        Log.i(TAG, "miBandSelect connect!");
        AddDeviceActivity.mPager.setCurrentItem(2);
    }
    @Click
    public void polarSelect()
    {
        Log.i(TAG, "polarSelect connect!");
        AddDeviceActivity.mPager.setCurrentItem(3);
    }

    @Click
    public void startNow()
    {
        Log.i(TAG, "startNow connect!");
        // Each device is sent only if updateData resolved it, as the Parcelable "device" extra of
        // its own action.
        if (obd_bluetoothDevice != null) {
            Intent service = new Intent();
            service.setAction("app.meldarex.sparkworks.net.meldarex.obd.SELECT");
            service.putExtra("device", obd_bluetoothDevice);
            getActivity().sendBroadcast(service);
        }
        if (miBand_bluetoothDevice != null) {
            Log.i(TAG, "miBand_bluetoothDevice:" + String.valueOf(miBand_bluetoothDevice == null));
            Log.i(TAG, "miBand_bluetoothDevice:" + String.valueOf(miBand_bluetoothDevice.getAddress() == null));

            Intent service = new Intent();
            service.setAction("app.meldarex.sparkworks.net.meldarex.miband.SELECT");
            service.putExtra("device", miBand_bluetoothDevice);
            getActivity().sendBroadcast(service);
        }
        // Finishes the activity even when neither device was resolved and nothing was broadcast.
        getActivity().finish();
    }
}
