/*
 * Adds nothing; all connect-sheet behavior comes unchanged from ConnectBottomSheetFragment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

public class MiBandConnectBottomSheetFragment extends ConnectBottomSheetFragment implements ConnectInfoViewListener {


	public MiBandConnectBottomSheetFragment() {
	}


}
