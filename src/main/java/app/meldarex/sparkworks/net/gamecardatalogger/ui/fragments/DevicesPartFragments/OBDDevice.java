/*
 * View holder for the OBD device card, passing 0 as the device type to the base class. It sets the
 * OBD title, title background and image. A click on the connect button only moves the activity to
 * the OBD scan fragment, with no service started here.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments;

import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ObdScanFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ObdScanFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.DeviceBase.DeviceBaseFragment;

/**
 * Implements the logic of a OBD ViewHolder and its connection button.
 * <p>
 * Device Class Identifier: 0
 */
public class OBDDevice extends DeviceBaseFragment {

    private static final String TAG = "OBDDevice";

    public OBDDevice(View itemView, MainActivity2 activity) {
        super(itemView, 0, activity);
    }

    @Override
    public void setupDeviceUI() {
        cardTitle.setText(appContext.getResources().getString(R.string.obd));
        cardTitle.setBackground(appContext.getResources().getDrawable(R.drawable.device_obd_name_background));
        deviceImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.obd));

    }

    /**
     * Method called when device card's connect button is clicked.
     */
    @Override
    protected void connect() {
        // Unlike the Mi Band and Polar cards, this card starts no background service before
        // navigating.
        ObdScanFragment scanFragment = ObdScanFragment_.builder().build();
        activity.moveTo(scanFragment);
    }

}
