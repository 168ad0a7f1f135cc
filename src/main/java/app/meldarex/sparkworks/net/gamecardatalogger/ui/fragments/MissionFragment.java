/*
 * Shows the active missions in a single-column list. The adapter is made in onCreate, before any
 * view exists. Once the views are bound, afterViews sets up the RecyclerView with spacing, an
 * animator, the adapter and the empty_text view, then fills the adapter from SyncService.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.MissionsAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Inherits from FragmentBase.
 * Shows the active missions.
 * Extends FragmentBase, just inits member variables unique to this fragment.
 */
@EFragment(R.layout.fragment_missions)
public class MissionFragment extends FragmentBase {

    @ViewById
    RecyclerView missions;

    @ViewById
    TextView empty_text;

    private MissionsAdapter missionsAdapter;

    /**
     * Calls super, inits variables.
     */
    public MissionFragment() {
        super();
        fragmentTitle = appContext.getResources().getString(R.string.MissionFragmentTitle);
        TAG = "MissionFrag";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init
        missionsAdapter = new MissionsAdapter();
    }

    @AfterViews
    public void afterViews() {
        // A GridLayoutManager with span count 1 lays the items out in one column; the spacing
        // decoration is given the same span count of 1 and 10 dp of spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        missions.setLayoutManager(gridLayoutManager);
        missions.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        missions.setItemAnimator(new DefaultItemAnimator());
        missions.setAdapter(missionsAdapter);
        missionsAdapter.setEmptyView(empty_text);

        // Called on every view creation, so each new view asks SyncService for the missions that
        // are active at that moment.
        loadMissions();
    }

    private void loadMissions() {
        missionsAdapter.setMissions(SyncService.getActiveMissions(),activity);
    }
}
