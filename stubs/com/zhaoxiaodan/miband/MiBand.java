// Stand-in for the Mi Band SDK (com.zhaoxiaodan.miband) MiBand: a BLE device reached through BluetoothGatt, heart rate from the standard Heart Rate Measurement characteristic.
package com.zhaoxiaodan.miband;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.zhaoxiaodan.miband.listeners.HeartRateNotifyListener;
import com.zhaoxiaodan.miband.model.UserInfo;
import com.zhaoxiaodan.miband.model.VibrationMode;

import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;

public class MiBand {

    private static final String TAG = "MiBand";
    private static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // The static scans use the adapter of the last MiBand made.
    private static BluetoothAdapter adapter;

    private final Context context;
    private BluetoothGatt gatt;
    private ActionCallback connectCallback;
    private HeartRateNotifyListener heartRateListener;

    public MiBand(Context context, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        adapter = bluetoothAdapter;
    }

    @SuppressWarnings("deprecation")
    public static void startLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.startLeScan(callback);
    }

    @SuppressWarnings("deprecation")
    public static void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.stopLeScan(callback);
    }

    public static void startScan(ScanCallback callback) {
        BluetoothLeScannerCompat.getScanner().startScan(callback);
    }

    public static void stopScan(ScanCallback callback) {
        BluetoothLeScannerCompat.getScanner().stopScan(callback);
    }

    /** Reports onSuccess once the services are discovered, onFail if the link fails or drops. */
    public void connect(BluetoothDevice device, ActionCallback callback) {
        connectCallback = callback;
        gatt = device.connectGatt(context, false, gattCallback);
    }

    public void setUserInfo(UserInfo userInfo) {
        // This only logs, whereas the library writes these wearer details to the band.
        Log.d(TAG, "setUserInfo " + userInfo);
    }

    public void startVibration(VibrationMode mode) {
        // This only logs, whereas the library makes the band vibrate.
        Log.d(TAG, "startVibration " + mode);
    }

    public void setHeartRateScanListener(HeartRateNotifyListener listener) {
        heartRateListener = listener;
    }

    /** Subscribes to Heart Rate Measurement notifications; each reading goes to the listener. */
    @SuppressWarnings("deprecation")
    public void startHeartRateScan() {
        BluetoothGattService service = gatt.getService(HEART_RATE_SERVICE);
        if (service == null) {
            return;
        }
        BluetoothGattCharacteristic measurement = service.getCharacteristic(HEART_RATE_MEASUREMENT);
        gatt.setCharacteristicNotification(measurement, true);
        BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(config);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else {
                connectCallback.onFail(status, "disconnected");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectCallback.onSuccess(null);
            } else {
                connectCallback.onFail(status, "service discovery failed");
            }
        }

        // Heart Rate Measurement: flags byte, then the rate as uint8, or uint16 when flag bit 0 is set.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!HEART_RATE_MEASUREMENT.equals(characteristic.getUuid()) || heartRateListener == null) {
                return;
            }
            int format = (characteristic.getValue()[0] & 1) != 0
                    ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
            heartRateListener.onNotify(characteristic.getIntValue(format, 1));
        }
    };
}
