// Stands in for a BLE heart-rate strap (Polar H7): the Heart Rate service 0x180D with its Heart Rate Measurement characteristic, notified through a GATT callback.
package standin.devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class HeartRateStrap {

    public static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic measurement;

    public HeartRateStrap() {
        service = new BluetoothGattService(HEART_RATE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement = new BluetoothGattCharacteristic(HEART_RATE_MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getMeasurement() {
        return measurement;
    }

    /** Notifies one measurement: flags (RR present), the rate as uint8, one RR interval in 1/1024 s. */
    @SuppressWarnings("deprecation")
    public void beat(BluetoothGatt gatt, BluetoothGattCallback callback, int bpm) {
        int rr = Math.round(60 * 1024f / bpm);
        byte[] value = {0x10, (byte) bpm, (byte) (rr & 0xFF), (byte) (rr >> 8)};
        measurement.setValue(value);
        callback.onCharacteristicChanged(gatt, measurement, value);
    }
}
