/*
 * Bottom sheet whose dialog shows the inflated credentials layout; it attaches no listeners to it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

import android.app.Dialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class CredentialsBottomSheetFragment extends BottomSheetDialogFragment {
	public CredentialsBottomSheetFragment() {}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		// The layout is inflated with no parent because setContentView attaches it to the dialog.
		View contentView = View.inflate(getContext(), R.layout.dialog_apply_credentials, null);
		dialog.setContentView(contentView);
	}
}
