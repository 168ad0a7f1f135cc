/*
 * View holder for the Mi Band device card, passing 1 as the device type to the base class. It
 * gives the card its Mi Band title, title background and image. A click on the connect button
 * starts the Mi Band service and then moves the activity to the Mi Band scan fragment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments;

import android.content.Intent;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.MiBandScanFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.MiBandScanFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCMiBandService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DevicesPartFragments.DeviceBase.DeviceBaseFragment;

/**
 * Implements the logic of a Mi Band ViewHolder and its connection button.
 * <p>
 * Device Class Identifier: 1
 */
public class MiBandDevice extends DeviceBaseFragment {

    private static final String TAG = "MiBandDevice";

    public MiBandDevice(View itemView, MainActivity2 activity) {
        super(itemView, 1, activity);
    }

    @Override
    public void setupDeviceUI() {
        // This is called from the base constructor, so it relies only on cardTitle and
        // deviceImage, which the base class has already found.
        cardTitle.setText(appContext.getResources().getString(R.string.miband));
        cardTitle.setBackground(appContext.getResources().getDrawable(R.drawable.device_mi_band_name_background));
        deviceImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.mi_band));
    }

    /**
     * Method called when device card's connect button is clicked.
     */
    @Override
    protected void connect() {
        // The service is started with the host activity as its context, and before the scan
        // fragment is shown.
        Intent miBandServiceIntent = new Intent(activity, GCMiBandService.class);
        activity.startService(miBandServiceIntent);

        MiBandScanFragment scanFragment = MiBandScanFragment_.builder().build();

        activity.moveTo(scanFragment);
    }

}
