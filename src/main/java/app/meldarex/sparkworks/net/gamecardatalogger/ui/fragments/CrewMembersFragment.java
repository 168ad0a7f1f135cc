/*
 * Lists the accepted members of the user's crew. When DriverUtils.checkMyCrewStatus(4) passes, it
 * also lets the user dismiss a member. afterViews builds a new DriversAdapter, links it to the
 * RecyclerView and the empty-state text, installs the click callback and fills it from
 * SyncService.getMyCrewDrivers(). addDriver lets another fragment push a newly accepted membership
 * into this list, and it depends on afterViews having created the adapter.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.DriversAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DriverUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembershipExploded;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_driver_list)
public class CrewMembersFragment extends FragmentBase {
    @ViewById protected TextView empty_text;
    @ViewById protected RecyclerView driver_list;
    protected DriversAdapter adapter;
    
    public CrewMembersFragment() {
        fragmentTitle = "Members";
        TAG = "CrewMembersFrag";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // From here on, addDriver would hit a null adapter.
        adapter = null;
        super.onDestroy();
    }
    
    @AfterViews
    protected void afterViews() {
        // A new adapter is created for each view, so drivers added through addDriver are replaced
        // by the list reloaded at the end of this method.
        adapter = new DriversAdapter();
        adapter.setEmptyView(empty_text);
        driver_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        driver_list.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), true));
        driver_list.setAdapter(adapter);
        // Accepted members have nothing left to accept. Reject acts as dismissal and is enabled
        // only when the flag-4 check passes.
        adapter.setEnableAccept(false);
        adapter.setEnableReject(DriverUtils.checkMyCrewStatus(4));
        adapter.setCallback((i, adapterView) -> {
            switch (adapterView) {
                case REJECT:
                    // Without network the row stays in the list and nothing is deleted.
                    if (ServiceUtils.requireNetwork(activity)) {
                        // The row is removed locally before SyncService deletes the membership.
                        // The toast names the driver by user id.
                        CrewMembershipExploded cme = adapter.removeDriver(i);
                        SyncService.deleteCrewMembership(cme);
                        ServiceUtils.showShortToast(activity, String.format("Driver %s dismissed from crew", cme.getDriver().getUserId()));
                    }
                    break;
            }
        });
        
        // Add all crew members whose status has flag 1 set
        ArrayList<CrewMembershipExploded> driverList = new ArrayList<>();
        for (CrewMembershipExploded cme : SyncService.getMyCrewDrivers())
            if (DriverUtils.checkCrewStatus(cme, 1)) driverList.add(cme);
        adapter.setDriverList(driverList);
    }
    
    public void addDriver(CrewMembershipExploded cme) {
        // This throws if it is called before afterViews has created the adapter or after onDestroy
        // has cleared it.
        adapter.addDriver(cme);
    }
}
