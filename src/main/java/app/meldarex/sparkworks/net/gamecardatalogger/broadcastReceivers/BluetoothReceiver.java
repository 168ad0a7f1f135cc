/*
 * Reacts to system Bluetooth adapter state broadcasts for one scan screen. When the adapter starts
 * turning off, it stops and clears that screen's scan. Once the change completes, it tells the
 * screen the new on/off state. The fragment and activity given at construction are used for every
 * later broadcast.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.broadcastReceivers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.FragmentScan;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.MiBandScanFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ObdScanFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.PolarScanFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Codes passed to the fragment's setBluetoothState: 1 means the adapter is on, 0 means off.
     */
    private static final int BLE_DISABLED = 0, BLE_ENABLED = 1;
    /**
     * Each constructor stores its fragment here as a FragmentScan, so all three scan screens are
     * driven the same way.
     */
    private FragmentScan fragment;
    private Activity activity;

    public BluetoothReceiver(MiBandScanFragment fragment, Activity activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    public BluetoothReceiver(PolarScanFragment fragment, Activity activity){
        this.fragment = fragment;
        this.activity = activity;
    }

    public BluetoothReceiver(ObdScanFragment fragment, Activity activity){
        this.fragment = fragment;
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Only adapter state changes are acted on; a missing state extra reads as
        // BluetoothAdapter.ERROR, which no case matches.
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                // Scanning is stopped while the adapter is still turning off, before STATE_OFF
                // arrives; STATE_TURNING_ON falls through every case and is ignored.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    fragment.stopScan();
                    fragment.clearScanResults();
                    ServiceUtils.showShortToast(activity, activity.getString(R.string.bluetooth_has_disabled));
                    ServiceUtils.showShortToast(activity, activity.getString(R.string.scanning_stop));
                    break;
                case BluetoothAdapter.STATE_ON:
                    fragment.setBluetoothState(BLE_ENABLED);
                    break;
                case BluetoothAdapter.STATE_OFF:
                    fragment.setBluetoothState(BLE_DISABLED);
                    break;
            }
        }
    }
}
