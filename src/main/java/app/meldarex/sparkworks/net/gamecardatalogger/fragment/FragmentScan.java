/*
 * Contract for scanning fragments: start or stop a scan, clear its results, and take Bluetooth
 * on/off state as one of two constants.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

public interface FragmentScan {
    int BLE_DISABLED = 0;
    int BLE_ENABLED = 1;

    void startScan();

    void stopScan();

    void setBluetoothState(int state);

    void clearScanResults();
}
