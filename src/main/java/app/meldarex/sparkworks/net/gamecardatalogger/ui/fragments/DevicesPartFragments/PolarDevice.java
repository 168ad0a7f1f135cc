/*
 * View holder for the Polar device card, passing 2 as the device type to the base class. It sets
 * the Polar title, the title background and the polarh7 image. A click on the connect button
 * starts the Polar service and then moves the activity to the Polar scan fragment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments;

import android.content.Intent;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.PolarScanFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.PolarScanFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCPolarService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.DeviceBase.DeviceBaseFragment;

/**
 * Implements the logic of a Polar ViewHolder and its connection button.
 * <p>
 * Device Class Identifier: 2
 */
public class PolarDevice extends DeviceBaseFragment {
    private static final String TAG = "PolarDevice";

    public PolarDevice(View itemView, MainActivity2 activity) {
        super(itemView, 2, activity);
    }

    @Override
    public void setupDeviceUI() {
        cardTitle.setText(appContext.getResources().getString(R.string.polar));
        cardTitle.setBackground(appContext.getResources().getDrawable(R.drawable.device_polar_name_background));
        deviceImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.polarh7));
    }


    /**
     * Method called when device card's connect button is clicked.
     */
    @Override
    protected void connect() {
        // This service is started through the application context, while the Mi Band card uses the
        // activity. In both cases the service starts before the scan fragment is shown.
        Intent polarServiceIntent = new Intent(appContext, GCPolarService.class);
        appContext.startService(polarServiceIntent);

        PolarScanFragment scanFragment = PolarScanFragment_.builder().build();
        activity.moveTo(scanFragment);
    }

}
