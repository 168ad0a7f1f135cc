package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Reads the BLE Heart Rate Measurement characteristic (flags byte, then the heart rate, the
 * energy expended and the RR intervals).
 */
public class DataUtils {

    private static final int FLAG_HR_16BIT = 0x01;
    private static final int FLAG_ENERGY_EXPENDED = 0x08;
    private static final int FLAG_RR_INTERVAL = 0x10;

    public static int extractHeartRate(BluetoothGattCharacteristic characteristic) {
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int format = (flags & FLAG_HR_16BIT) != 0
                ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
        return characteristic.getIntValue(format, 1);
    }

    /**
     * The first RR interval in milliseconds (sent in units of 1/1024 s), or null when absent.
     */
    public static Double extractBeatToBeatInterval(BluetoothGattCharacteristic characteristic) {
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        if ((flags & FLAG_RR_INTERVAL) == 0) {
            return null;
        }
        int offset = (flags & FLAG_HR_16BIT) != 0 ? 3 : 2;
        if ((flags & FLAG_ENERGY_EXPENDED) != 0) {
            offset += 2;
        }
        return characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset) * 1000.0 / 1024.0;
    }
}
