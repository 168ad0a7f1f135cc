/*
 * Connects to a Bluetooth LE heart-rate sensor and republishes its readings as app intents. A
 * broadcast receiver picks the device, either from a BluetoothDevice extra or from a stored
 * address. It then opens a GATT connection through doConnect. The GATT callback starts service
 * discovery once connected and keeps a heart-rate characteristic and descriptor in static fields.
 * The recording START and STOP actions later use those fields to switch notifications on or off.
 * Each notification is decoded and sent on as a sensor UPDATE intent.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.DataUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;
import java.util.UUID;

public class GCPolarService extends Service {

    private static final String TAG = "GCPolarService";

    private final IBinder mBinder = new LocalBinder();

    /**
     * Static, so it is shared by every instance of the service. It is assigned in the same loop
     * step as cc, so whenever cc is non-null this is non-null too; the START and STOP branches
     * rely on that when they test only cc.
     */
    static BluetoothGattDescriptor descriptor;

    /**
     * Characteristic whose notifications START and STOP toggle. It stays null until
     * onServicesDiscovered finds the heart-rate service with at least one descriptor.
     */
    static BluetoothGattCharacteristic cc;

    /**
     * Full 128-bit form of the standard Bluetooth Heart Rate service UUID (0x180D), looked up in
     * onServicesDiscovered.
     */
    private final static String HRUUID = "0000180D-0000-1000-8000-00805F9B34FB";

    private BluetoothGatt mBluetoothGatt;

    private BluetoothDevice device;

    /**
     * Kept so the anonymous callbacks can pass this service as the Context to
     * ServiceUtils.sendIntent.
     */
    private GCPolarService thisService;



    /**
     * Returned from onBind so that a client in the same process can cast the binder and reach this
     * instance through getService.
     */
    public class LocalBinder extends Binder {
        /**
         * Gets service.
         *
         * @return the service
         */
        GCPolarService getService() {
            return GCPolarService.this;
        }
    }

    /**
     * Does nothing when the device has no Bluetooth adapter or no device has been chosen yet.
     * Closing the previous GATT client first means only one connection object is held, so picking
     * a new sensor releases the old link. Passing autoConnect=false makes this a direct connection
     * attempt to the chosen device.
     */
    private void doConnect() {
        if (((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() != null) {
            if (device != null){
                Log.i(TAG,"calling CONNECT");
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                }
                mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"onCreate");
        thisService = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.START");
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.STOP");
        intentFilter.addAction("app.meldarex.sparkworks.net.meldarex.polar.SELECT");
        intentFilter.addAction("polar_selected_address");
        // On API 33 and above the receiver is registered as not exported, so only this app's
        // broadcasts reach it. On older versions, senders must instead hold
        // ServiceUtils.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(actionReceiver, intentFilter, ServiceUtils.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the GATT client is closed. The null check covers the case
        // where no device was ever selected.
        unregisterReceiver(actionReceiver);
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG,"onBind");
        return mBinder;
    }


    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery is requested only after the link is up; its result arrives in
            // onServicesDiscovered. A disconnect is only logged; mBluetoothGatt stays open until
            // the next doConnect or onDestroy.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                Log.i(TAG, "Attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService hrService = gatt.getService(UUID.fromString(HRUUID));
            // If the peripheral has no heart-rate service, cc and descriptor keep whatever values
            // they already held (null on a first run).
            if (hrService == null) {
                return;
            }
            List<BluetoothGattCharacteristic> characteristics = hrService.getCharacteristics();
            // Every descriptor of every characteristic overwrites the pair. The fields therefore
            // end up holding the last descriptor of the last characteristic that has any.
            // Characteristics without descriptors are never chosen.
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                for (BluetoothGattDescriptor currentDescriptor : characteristic.getDescriptors()) {

                    descriptor = currentDescriptor;
                    cc = characteristic;
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onCharacteristicRead: " + characteristic + " status: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // The heart rate is cast to int. The beat-to-beat interval can be null, and in that
            // case only the heart-rate intent is sent. The two values go out as separate intents
            // on the same UPDATE action, told apart by their extra key.
            int heartRate = (int) DataUtils.extractHeartRate(characteristic);
            Double beatInterval = DataUtils.extractBeatToBeatInterval(characteristic);

            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "heartrate", heartRate );

            if (beatInterval != null) {
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "rr-interval", beatInterval);
            }
        }
    };


    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"onReceive");
            switch (intent.getAction()) {
                case "app.meldarex.sparkworks.net.meldarex.polar.SELECT":
                    Log.i(TAG, "POLAR_SELECT_ACTION");
                    // The chosen device's address is saved under "polar", the same key the
                    // polar_selected_address branch reads from its intent extra.
                    device = (BluetoothDevice) intent.getExtras().get("device");
                    Prefs.putString("polar", device.getAddress());
                    doConnect();
                    break;
                case "polar_selected_address":
                    String address = intent.getStringExtra("polar");
                    if (address != null) {
                        // Turns a stored address back into a BluetoothDevice so the connection can
                        // be remade without a fresh device pick. A missing address leaves the
                        // current device untouched.
                        final BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                        BluetoothAdapter adapter = bluetoothManager.getAdapter();
                        device = adapter.getRemoteDevice(address);
                        Log.i(TAG, "dev:" + device);
                        doConnect();
                    }
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.START":
                    Log.i(TAG, "START_ACTION");
                    // Needs a finished discovery. The local notification flag is set, and then the
                    // descriptor write tells the sensor itself to start sending. Values then
                    // arrive in onCharacteristicChanged.
                    if (cc != null && mBluetoothGatt != null) {
                        mBluetoothGatt.setCharacteristicNotification(cc, true);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(descriptor);
                        Log.d("H7ConnectThread", "Connected and regisering to info");
                    }
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.STOP":
                    Log.i(TAG, "STOP_ACTION");
                    // Reverses START: the local flag is cleared and the descriptor write stops the
                    // sensor's notifications.
                    if (cc != null && mBluetoothGatt != null) {
                        mBluetoothGatt.setCharacteristicNotification(cc, false);
                        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        mBluetoothGatt.writeDescriptor(descriptor);
                    }
                    break;

            }
        }
    };
}
