/*
 * Callback told which ConnectBottomSheetFragment relayed a connect click.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

public interface Listener {
	void onConnect(ConnectBottomSheetFragment fragment);
}
