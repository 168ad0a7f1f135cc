/*
 * Fragment that lists the knowledge-card categories, read from a string-array resource, in a
 * two-column grid. The adapter is made in onCreate, before the view exists, and afterViews
 * attaches it once albumList is bound. The category list is then pushed to the adapter both from
 * afterViews and on every onResume.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.AlbumAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_album)
public class AlbumFragment extends FragmentBase {

    private AlbumAdapter albumAdapter;

    @ViewById RecyclerView albumList;

    public AlbumFragment() {
        // appContext and TAG are inherited from FragmentBase; the title is read at construction,
        // before the fragment is attached to an activity.
        fragmentTitle = appContext.getResources().getString(R.string.AlbumFragmentTitle);
        TAG = "AlbumFrag";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        albumAdapter = new AlbumAdapter(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCategories();
    }

    @AfterViews
    public void afterViews() {
        // Span count 2 gives two categories per row unless the adapter's items ask for more span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);

        albumList.setLayoutManager(gridLayoutManager);
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);

        // afterViews runs during view creation, which comes before onResume, so on first display
        // the list is set twice.
        loadCategories();
    }

    private void loadCategories() {
        // The array is copied into an ArrayList because Arrays.asList returns a fixed-size view,
        // and the adapter receives a new list on each call.
        String[] categories = getResources().getStringArray(R.array.knowledgeCardsCategories);
        ArrayList<String> knowledgeCardsCategories = new ArrayList<>(Arrays.asList(categories));
        albumAdapter.setCategories(knowledgeCardsCategories);
    }

}
