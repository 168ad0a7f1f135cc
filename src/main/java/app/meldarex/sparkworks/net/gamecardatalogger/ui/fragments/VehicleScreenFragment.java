/*
 * Builds a screen from two child fragments: a vehicle panel placed in vehicleContainer and a trip
 * panel placed in tripContainer. afterViews creates both panels, installs them through the child
 * fragment manager, and then starts a background thread. That thread constructs a TripDataElement
 * and hands it to the trip panel. Tapping the vehicle area opens the vehicle selection screen.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.widget.FrameLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.HomePartFragments.VehiclePartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripPartFragments.TripPartFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vehicle_screen)
public class VehicleScreenFragment extends FragmentBase {

    VehiclePartFragment_ vehiclePartFragment;
    TripPartFragment_ tripPartFragment;
    @ViewById
    FrameLayout vehicleContainer;
    @ViewById
    FrameLayout tripContainer;
    /**
     * Holds the running loader thread; it is set back to null by the thread itself when the load
     * ends.
     */
    private Thread tripLoadThread;

    public VehicleScreenFragment() {
        fragmentTitle = appContext.getResources().getString(R.string.VehicleScreenFragmentTitle);
        TAG = "VehScrFrag";
    }


    @AfterViews
    public void afterViews() {
        // New child instances are created on every view creation, so each rebuilt view gets fresh
        // panels.
        vehiclePartFragment = new VehiclePartFragment_();
        tripPartFragment = new TripPartFragment_();

        // replace removes any fragment already in the container, so a rebuilt view does not stack
        // a second panel on top of the first.
        getChildFragmentManager().beginTransaction().replace(R.id.vehicleContainer, vehiclePartFragment).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.tripContainer, tripPartFragment).commit();

        // The TripDataElement is constructed off the main thread. The thread clears tripLoadThread
        // only after setTrip returns, so a non-null value means a load is still in progress.
        tripLoadThread = new Thread(() -> {
            TripDataElement tripDataElement = new TripDataElement();
            tripPartFragment.setTrip(tripDataElement);
            tripLoadThread = null;
        });
        tripLoadThread.start();
    }

    @Click(R.id.vehicleContainer)
    protected void vehicleClicked() {
        // Each tap pushes a new VehicleSelectionFragment_ through the activity.
        activity.moveTo(new VehicleSelectionFragment_());
    }
}
