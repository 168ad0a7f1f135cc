/*
 * Layout that inflates the connect dialog into itself from every constructor, finds the button as
 * the last child of the inflated root and forwards each click to an optional
 * ConnectInfoViewListener. The listener is read at click time, so it can be set after
 * construction.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.InitViewInterface;

public class ConnectInfoView extends LinearLayout implements InitViewInterface {
	private ConnectInfoViewListener listener;
	AppCompatButton connectButton;

	public ConnectInfoView(Context context) {
		super(context);
		initializeViews(context);
	}

	public ConnectInfoView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initializeViews(context);
	}

	public ConnectInfoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeViews(context);
	}

	@Override
	public void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout as this view's child, which is why
		// getChildAt(0) below returns it.
		inflater.inflate(R.layout.dialog_connect_miband, this);

		// The connect button is the last child of the inflated root layout
		View firstElement = ((LinearLayout)this.getChildAt(0));
		int childCount = ((LinearLayout) firstElement).getChildCount();
		// With, say, three children this picks index 2; the root must be a LinearLayout and its
		// last child an AppCompatButton, or these casts throw ClassCastException.
		connectButton = ((AppCompatButton)((LinearLayout) firstElement).getChildAt(childCount - 1));

		// Inside the anonymous click handler, this would mean the handler, so the outer view is
		// captured here to pass to the listener.
		final ConnectInfoView that = this;
		connectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click with no listener set is silently ignored.
				if (listener != null) {
					listener.onConnect(that);
				}
			}
		});
	}

	public ConnectInfoViewListener getListener() {
		return this.listener;
	}

	public void setListener(ConnectInfoViewListener listener) {
		this.listener = listener;
	}
}
