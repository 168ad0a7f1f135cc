/*
 * Home screen fragment that embeds a profile part and a vehicle part as child fragments and offers
 * a drive button. After its views are bound, afterViews places both children and sets the button's
 * label. Pressing the button either moves the user toward vehicle selection or, when a vehicle is
 * already set, opens device list configuration.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.widget.Button;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments.ProfilePartFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments.ProfilePartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments.VehiclePartFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments.VehiclePartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.fragment_home_frag)
public class HomeFragment extends FragmentBase {

    @ViewById
    protected Button driveButton;

    public HomeFragment() {
        // The title is read from resources at construction time through the inherited appContext.
        this.fragmentTitle = appContext.getResources().getString(R.string.HomeFragmentTitle);
        TAG = "HomeFragment";
    }

    @AfterViews
    public void afterViews() {
        ProfilePartFragment profilePartFragment = ProfilePartFragment_.builder().build();
        VehiclePartFragment vehiclePartFragment = VehiclePartFragment_.builder().build();
        // Each child goes in its own transaction; because replace is used, a repeat call after the
        // view is recreated swaps in fresh children instead of stacking them.
        this.getChildFragmentManager().beginTransaction().replace(R.id.profileContainer, profilePartFragment).commit();
        this.getChildFragmentManager().beginTransaction().replace(R.id.vehicleContainer, vehiclePartFragment).commit();

        driveButton.setText(getResources().getString(R.string.Drive));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        activity.startHUDIfFromDevices();
    }

    @Click(R.id.driveButton)
    public void driveButtonClicked() {
        // With no vehicle selected, it shows a hint and advances the activity's current view
        // pager, if there is one, to its next page.
        if (SyncService.getMyVehicle() == null) {
            ServiceUtils.showShortToast(activity, R.string.selectVehicle);
            ViewPagerFragment currentVPF = this.activity.getCurrentVPF();
            if (currentVPF != null) {
                currentVPF.nextItem();
            }
        } else {
            // Start Drive fragment
            DeviceListConfigurationFragment deviceListConfigurationFragment = DeviceListConfigurationFragment_.builder().build();
            // With a vehicle present, navigation goes to the device list configuration screen
            // through the activity.
            activity.moveTo(deviceListConfigurationFragment);
        }
    }
}
