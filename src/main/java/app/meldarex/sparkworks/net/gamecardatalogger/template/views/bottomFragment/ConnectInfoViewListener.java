/*
 * Callback given the ConnectInfoView whose connect button was clicked.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

public interface ConnectInfoViewListener {
	void onConnect(ConnectInfoView view);
}
