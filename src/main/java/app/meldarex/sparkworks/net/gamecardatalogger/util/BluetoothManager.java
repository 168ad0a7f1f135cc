/*
 * Opens a blocking RFCOMM connection to a device on the serial port profile. It hands the
 * connected socket to the caller, who then owns it and must close it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens the serial port (SPP) link to an OBD adapter.
 */
public class BluetoothManager {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static BluetoothSocket connect(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            try {
                // The failed socket is closed, and an error from close is dropped so the original
                // connect error is the one rethrown.
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }
}
