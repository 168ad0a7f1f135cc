/*
 * Lists the missions that SyncService reports as completed, in a single column, with a text view
 * that the adapter can use when the list is empty. The adapter is created once in onCreate.
 * afterViews attaches it, gives it the empty view and loads the trophies. Every onResume loads
 * them again, so the list is refreshed each time the screen returns to the foreground.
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
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.TrophiesAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trophies)
public class TrophiesFragment extends FragmentBase {

    /**
     * Tied to the fragment rather than the view, so it is reattached whenever the view is rebuilt.
     */
    private TrophiesAdapter trophiesAdapter;

    @ViewById
    RecyclerView trophiesList;

    @ViewById
    TextView empty_text;

    public TrophiesFragment() {
        fragmentTitle = appContext.getResources().getString(R.string.TrophiesFragmentTitle);
        TAG = "TrophiesFrag";
    }

    /**
     * This is only done once when the Fragment is created.
     * Happens before View creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so afterViews and onResume can use it without a null
        // check.
        trophiesAdapter = new TrophiesAdapter();
    }

    /**
     * Called at the end of onViewCreated
     */
    @AfterViews
    public void afterViews() {
        GridLayoutManager manager = new GridLayoutManager(activity, 1);
        trophiesList.setLayoutManager(manager);
        // The first argument matches the single-column span count, and the 10 dp gap is converted
        // to pixels.
        trophiesList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        trophiesList.setItemAnimator(new DefaultItemAnimator());
        trophiesList.setAdapter(trophiesAdapter);
        // Set after setAdapter and before the first load, so the adapter already has its empty
        // view when it receives its first list.
        trophiesAdapter.setEmptyView(empty_text);
        // Loads as soon as the view is ready, so the list is filled on first display.
        loadTrophies();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up missions completed while the screen was away.
        loadTrophies();
    }

    /**
     * Just grab the trophies from the SyncService and ask the adapter to load them.
     */
    private void loadTrophies() {
        // The whole list is replaced with the current result from SyncService each time.
        trophiesAdapter.setTrophies(SyncService.getCompletedMissions());
    }
}
