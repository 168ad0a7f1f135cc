/*
 * Callback interface handed a single BluetoothDevice for a connection request.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

import android.bluetooth.BluetoothDevice;

public interface ConnectionListener {
	void onConnectionIntent(BluetoothDevice device);
}
