/*
 * Lets the user choose among the vehicles SyncService holds, and start adding a new one. onCreate
 * builds the adapter from SyncService.getMyVehicleInfos and marks the vehicle named in the
 * "selectedVehicle" preference. afterViews sets the title and attaches the adapter to a
 * single-column list. Each onVisible call reloads the vehicles from SyncService. Through
 * isIncomplete it reports a first-run message while no vehicles are listed. The add button opens
 * NewVehicleEntryFragment only when ServiceUtils.requireNetwork returns true.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.VehiclesAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.ICompletable;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vehicle_selection)
public class VehicleSelectionFragment extends FragmentBase implements ICompletable {

    /**
     * Created in onCreate; isIncomplete reads it, so it depends on onCreate having run first.
     */
    private VehiclesAdapter adapter;

    @ViewById
    RecyclerView carList;

    @ViewById
    ProgressBar syncProgress;

    @Override
    public String isIncomplete() {
        // With zero items this returns the firstrun_vehiclesempty string, and with one or more it
        // returns null.
        return (adapter.getItemCount() == 0) ? appContext.getString(R.string.firstrun_vehiclesempty) : null;
    }

    public VehicleSelectionFragment() {
        // Unlike the other screens, the title is not set here; afterViews sets it.
        TAG = "VehicleFrag";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The adapter and its selection are set up before the parent's onCreate runs, using
        // SyncService's vehicle list as it stands at that moment.
        adapter = new VehiclesAdapter(activity, SyncService.getMyVehicleInfos());
        // The selection is looked up by vehicle name. When the preference was never written, the
        // given default is passed instead.
        adapter.setSelectedVehicleByName(Prefs.getString("selectedVehicle", ""));
        super.onCreate(savedInstanceState);
    }

    /**
     * Called at the end of onViewCreated
     */
    @AfterViews
    public void afterViews() {
        // fragmentTitle stays unset until the first afterViews, because it is read through
        // getActivity() here rather than in the constructor.
        fragmentTitle = getActivity().getResources().getString(R.string.VehicleSelectionFragmentTitle);
        GridLayoutManager manager = new GridLayoutManager(appContext, 1);
        carList.setLayoutManager(manager);
        // The decoration's first argument matches the single-column span count, and the 8 dp gap
        // is converted to pixels.
        carList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), true));
        carList.setItemAnimator(new DefaultItemAnimator());
        carList.setAdapter(adapter);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Reloading on each visit shows any change SyncService holds since the adapter was built.
        updateViews();
    }

    /****
     * Update the list with the current vehicles of SyncService
     */
    protected void updateViews() {
        // Replaces the adapter's whole list with the one SyncService returns right now.
        adapter.setVehicleList(SyncService.getMyVehicleInfos());
    }

    @Click(R.id.addVehicleButton)
    public void addVehicleClicked() {
        // Navigation depends on requireNetwork's result; when it returns false, the tap does
        // nothing more here.
        if (ServiceUtils.requireNetwork(activity)) {
            NewVehicleEntryFragment_ newVehicleEntryFragment = new NewVehicleEntryFragment_();
            newVehicleEntryFragment.setup(false, null);
            activity.moveTo(newVehicleEntryFragment);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
