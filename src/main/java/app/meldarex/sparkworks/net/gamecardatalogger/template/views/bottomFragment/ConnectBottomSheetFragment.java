/*
 * Bottom sheet that builds a ConnectInfoView when its dialog is set up, registers itself as that
 * view's listener and relays the view's connect click to its own Listener, passing the fragment
 * rather than the view. The connect-view accessors use the view created in setupDialog, so they
 * throw a NullPointerException if called before it runs.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.design.widget.BottomSheetDialogFragment;

public class ConnectBottomSheetFragment extends BottomSheetDialogFragment implements ConnectInfoViewListener {

	private ConnectInfoView connectInfoView;
	private Listener listener;

	public ConnectBottomSheetFragment() {
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void setupDialog(Dialog dialog, int style) {
		connectInfoView = new ConnectInfoView(getContext());
		connectInfoView.setListener(this);
		dialog.setContentView(connectInfoView);
	}

	public ConnectInfoViewListener getConnectInfoViewListener() {
		return connectInfoView.getListener();
	}

	/**
	 * Setting another listener here replaces this fragment on the view, so onConnect stops
	 * reaching the fragment's Listener.
	 */
	public void setConnectInfoViewListener(ConnectInfoViewListener listener) {
		connectInfoView.setListener(listener);
	}

	@Override
	public void onConnect(ConnectInfoView view) {
		if (listener != null) {
			listener.onConnect(this);
		}
	}

	public Listener getListener() {
		return this.listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
