/*
 * Shows every crew returned by SyncService.getCrews() as a vertical list sorted by crew name. Once
 * the layout exists and the list field is bound, afterViews runs. It sorts the fetched list in
 * place and then hands it to a CrewsAdapter.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.CrewsAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_crew_list)
public class CrewListFragment extends FragmentBase {
    @ViewById protected RecyclerView list;
    
    public CrewListFragment() {
        fragmentTitle = "All Crews";
        TAG = "crewListFrag";
    }
    
    @AfterViews
    protected void afterViews() {
        ArrayList<Crew> crews = SyncService.getCrews();
        // With no crews the method returns before a layout manager or adapter is set, so the
        // RecyclerView stays empty and has no adapter.
        if (crews.size() == 0) return;
        Collections.sort(crews, (c1, c2) -> {
            // A null entry is treated as equal to its neighbour, so the comparator never
            // dereferences it.
            if (c1 == null || c2 == null) return 0;
            return c1.getCrewName().compareTo(c2.getCrewName());
        });
        CrewsAdapter listAdapter = new CrewsAdapter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Single-column spacing of 8 dp, which dpToPx converts to pixels for the screen density.
        list.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), true));
        list.setAdapter(listAdapter);
        // The sorted list is passed in only after the adapter is attached to the RecyclerView.
        listAdapter.setCrewsList(crews);
    }
}
