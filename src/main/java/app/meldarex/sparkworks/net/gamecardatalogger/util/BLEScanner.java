/*
 * Thin wrapper over two scanning APIs. startScan and stopScan go through the compat scanner, while
 * startLeScan and stopLeScan go through the adapter passed in.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;

/**
 * BLE scans: the compat scanner from Lollipop on, the adapter's LE scan before it.
 */
public class BLEScanner {

    private final BluetoothAdapter bluetoothAdapter;

    public BLEScanner(Context context, BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public void startScan(ScanCallback callback) {
        BluetoothLeScannerCompat.getScanner().startScan(callback);
    }

    public void stopScan(ScanCallback callback) {
        // Each stop call must get the same callback object as its start, because the callback
        // identifies which scan to stop.
        BluetoothLeScannerCompat.getScanner().stopScan(callback);
    }

    /**
     * This pair takes BluetoothAdapter.LeScanCallback, so it can't share callbacks with the compat
     * pair.
     */
    public void startLeScan(BluetoothAdapter.LeScanCallback callback) {
        bluetoothAdapter.startLeScan(callback);
    }

    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        bluetoothAdapter.stopLeScan(callback);
    }
}
