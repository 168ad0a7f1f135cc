/*
 * Base view holder for the device cards in a RecyclerView list. The constructor finds the card's
 * image, address text, title and connect button in the item view, sends button clicks to
 * connect(), and then calls setupDeviceUI(). Subclasses override setupDeviceUI() to fill in their
 * title and image, and connect() to act on a click; here both do nothing.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.DeviceBase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;

/**
 * Device Base class. Implements basic methods for every device View Holder.
 */
public class DeviceBaseFragment extends RecyclerView.ViewHolder {
    private static final String TAG = "DeviceBase";
    /**
     * Application context taken from the App singleton; subclasses use it to load strings and
     * drawables.
     */
    protected final Context appContext = App.getInstance().getApplicationContext();
    protected int state = 0;
    protected MainActivity2 activity;
    protected ImageView deviceImage;
    protected TextView deviceAddress;
    protected TextView cardTitle;
    protected Button connectButton;
    private int type;

    public DeviceBaseFragment(View itemView, int type, MainActivity2 activity) {
        super(itemView);
        this.activity = activity;
        this.type = type;
        deviceImage = (ImageView) itemView.findViewById(R.id.deviceImage);
        deviceAddress = (TextView) itemView.findViewById(R.id.deviceAddress);
        cardTitle = (TextView) itemView.findViewById(R.id.cardTitle);
        connectButton = (Button) itemView.findViewById(R.id.connectButton);
        // The listener calls whichever connect() override the concrete subclass supplies.
        connectButton.setOnClickListener(clicked -> {
            connect();
        });

        // This runs inside the base constructor, after the four views above are found but before
        // any subclass constructor body. Overrides may therefore use these views, but not fields
        // that a subclass constructor sets.
        setupDeviceUI();
    }

    public void afterViews() {
    }

    public void setupDeviceUI() {
    }

    public void setDeviceNameAddress(String name) {
        deviceAddress.setText(name);
    }
    public void setEnabled(boolean status) {
        connectButton.setEnabled(status);
    }
    protected void connect() {
    }

}
