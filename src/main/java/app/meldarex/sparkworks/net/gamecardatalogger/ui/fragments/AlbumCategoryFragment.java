/*
 * Shows the driver's knowledge cards for one category in a two-column grid, with an empty-state
 * text when none match. Opening the screen resets that category's notification counter in
 * preferences. setTitle supplies both the title and the category, and must be called before the
 * views load and before onVisible.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.AlbumCategoryAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_album_category)
public class AlbumCategoryFragment extends FragmentBase {

//region Views

    @ViewById
    TextView empty_text;

    @ViewById
    RecyclerView cards;

//endregion Views

    private AlbumCategoryAdapter albumCategoryAdapter;

    /**
     * Category name compared against each card's category; set only through setTitle.
     */
    private String category;

    public AlbumCategoryFragment() {
        this.TAG = "AlbumCatFrag";
    }

    public void setTitle(String title){
        this.fragmentTitle = title;
        category = title;
    }

//region Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so the adapter exists before afterViews attaches it.
        albumCategoryAdapter = new AlbumCategoryAdapter(activity);
    }

    @AfterViews
    public void afterViews() {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        cards.setLayoutManager(mLayoutManager);
        // Two columns with 10dp spacing converted to pixels; the third argument asks the
        // decoration to include edge spacing.
        cards.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        cards.setItemAnimator(new DefaultItemAnimator());
        cards.setAdapter(albumCategoryAdapter);

        albumCategoryAdapter.setEmptyView(empty_text);
        loadCards();
    }

    @Override
    public void onVisible() {
        // Switching on a null String throws NullPointerException, so the category must be set
        // first. Names other than the four listed leave the preferences unchanged.
        switch (category) {
            case "Maintenance":
                Prefs.putInt("maintenanceCardsNotifications", 0);
                break;
            case "Engine":
                Prefs.putInt("engineCardsNotifications", 0);
                break;
            case "Driving":
                Prefs.putInt("drivingCardsNotifications", 0);
                break;
            case "Accessories":
                Prefs.putInt("accessoriesCardsNotifications", 0);
                break;
        }
    }

    /**
     * Wraps every card and keeps those whose category matches exactly, compared case-sensitively
     * with equals.
     */
    private void loadCards(){
        ArrayList<DriverKnowledgeCard> knowledgeCards = SyncService.getDriverKnowledgeCards();
        ArrayList<FullKnowledgeCard> filteredCards = new ArrayList<>();
        for (DriverKnowledgeCard card : knowledgeCards){
            FullKnowledgeCard fKC = new FullKnowledgeCard(card);
            if(fKC.getKnowledgeCard().getCategory().equals(category)){
                filteredCards.add(fKC);
            }
        }
        // The adapter receives the category together with the filtered list.
        albumCategoryAdapter.setKnowledgeCards(filteredCards, category);
    }

//endregion Life Cycle
}
