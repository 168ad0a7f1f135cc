/*
 * Lists pending applicants to the user's crew, meaning memberships without status flag 1. When
 * DriverUtils.checkMyCrewStatus(2) passes, the user can accept or reject them. The adapter is
 * created once in onCreate and outlives view recreation, while afterViews rebinds it and reloads
 * its list. Accepting sets flag 1 and patches the status through SyncService. If setMembersFrag
 * linked a CrewMembersFragment, the accepted membership is also moved into that fragment's list,
 * so both lists agree without a reload.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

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
public class CrewRecruitsFragment extends FragmentBase {
    @ViewById protected TextView empty_text;
    @ViewById protected RecyclerView driver_list;
    protected DriversAdapter adapter;
    protected CrewMembersFragment membersFrag;
    
    public void setMembersFrag(CrewMembersFragment membersFrag) {
        // Optional: if it is never set, accepted drivers are simply not forwarded.
        this.membersFrag = membersFrag;
    }
    
    public CrewRecruitsFragment() {
        fragmentTitle = "Recruits";
        TAG = "CrewRecruitsFrag";
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here rather than in afterViews, so afterViews relies on onCreate
        // having run first.
        adapter = new DriversAdapter();
    }
    
    @Override
    public void onDestroy() {
        adapter = null;
        // Clearing this link means the other fragment is not referenced after this one is
        // destroyed.
        membersFrag = null;
        super.onDestroy();
    }
    
    @AfterViews
    protected void afterViews() {
        adapter.setEmptyView(empty_text);
        driver_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        driver_list.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), true));
        driver_list.setAdapter(adapter);
        // A single flag controls both buttons, so a user can either both accept and reject or do
        // neither.
        boolean canReview = DriverUtils.checkMyCrewStatus(2);
        adapter.setEnableAccept(canReview);
        adapter.setEnableReject(canReview);
        
        adapter.setCallback((i, adapterView) -> {
            switch (adapterView) {
                case ACCEPT:
                    if (ServiceUtils.requireNetwork(activity)) {
                        // remove driver from list, change its status, so SyncService updates it
                        CrewMembershipExploded cme = adapter.removeDriver(i);
                        // ORs in bit 1 and leaves every other bit as it was. For example, a status
                        // of 2 becomes 3.
                        cme.setStatus(cme.getStatus().intValue() | 1);
                        // The new status is set on the local object before the patch, so the
                        // object handed to membersFrag already carries flag 1.
                        SyncService.patchCrewMembershipStatus(cme, cme.getStatus());
                        // Without a linked members fragment, the accepted driver appears there
                        // only when that fragment next runs afterViews.
                        if (membersFrag != null) membersFrag.addDriver(cme);
                        Toast.makeText(activity, String.format("Applicant %s accepted into crew", cme.getDriver().getUserId()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                
                case REJECT:
                    if (ServiceUtils.requireNetwork(activity)) {
                        CrewMembershipExploded cme = adapter.removeDriver(i);
                        // Rejection deletes the membership outright instead of changing its
                        // status.
                        SyncService.deleteCrewMembership(cme);
                        Toast.makeText(activity, String.format("Applicant %s rejected from crew", cme.getDriver().getUserId()), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        });
    
        // Add all crew members whose status does not have flag 1 set
        ArrayList<CrewMembershipExploded> driverList = new ArrayList<>();
        for (CrewMembershipExploded cme : SyncService.getMyCrewDrivers())
            if (!DriverUtils.checkCrewStatus(cme, 1)) driverList.add(cme);
        // This replaces the adapter's contents on every view creation, so the list always reflects
        // the latest data from SyncService.
        adapter.setDriverList(driverList);
    }
}
