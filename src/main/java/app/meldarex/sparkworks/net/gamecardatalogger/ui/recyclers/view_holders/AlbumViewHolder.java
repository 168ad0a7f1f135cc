/*
 * Shows one knowledge card category as an album tile with an image, a title and an unread count,
 * and opens that category's cards when the tile is tapped. The category's position in the
 * knowledgeCardsCategories string array drives the display: it picks the drawable from a parallel
 * resource array and chooses the Prefs key for the count. A tap builds a pager with one
 * AlbumCategoryFragment per category and opens it at the bound category.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderAlbumBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AlbumCategoryFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AlbumCategoryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    private MainActivity2 activity;
    private Context       context = App.getInstance().getApplicationContext();
    private String        category;
    private ViewHolderAlbumBinding binding;

    public AlbumViewHolder(MainActivity2 activity, ViewHolderAlbumBinding binding) {
        super(binding.getRoot());
        this.activity = activity;
        this.binding = binding;
        // A single listener is shared, so a tap on any part of the tile opens the same screen.
        View.OnClickListener listener = (view) -> clicked();
        binding.albumImage.setOnClickListener(listener);
        binding.albumTitle.setOnClickListener(listener);
        binding.notificationImage.setOnClickListener(listener);
        binding.notificationNumber.setOnClickListener(listener);
    }



    /**
     * Titles are matched against the category set by onBind. A category that is not in the array
     * leaves categoryIndex at -1 when it is passed to the pager.
     */
    private void clicked() {

        ArrayList<FragmentBase> fragmentList = new ArrayList<>();
        String[] tabTitles = context.getResources().getStringArray(R.array.knowledgeCardsCategories);
        int categoryIndex = -1;

        for (int i = 0; i < tabTitles.length; i++) {
            AlbumCategoryFragment fragment = AlbumCategoryFragment_.builder().build();
            fragment.setTitle(tabTitles[i]);
            fragmentList.add(fragment);

            if(tabTitles[i].equals(category))
                categoryIndex = i;
        }
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setFragList(fragmentList, categoryIndex);
        activity.moveTo(fragment);
    }

    public void onBind(String category) {
        this.category = category;

        int index = findIndex();
        // A category missing from the array returns before any view is set, so the tile keeps
        // whatever this recycled holder showed last.
        if(index < 0) return;
        setupCategory(index);
        setNotifications(index);
    }

    private void setNotifications(int index) {
        int count = 0;

        // Indexes 0 to 3 map to the four Prefs keys; any other index keeps count at 0, which hides
        // the badge.
        switch (index) {
            case 0:
                count = Prefs.getInt("drivingCardsNotifications", 0);
                break;
            case 1:
                count = Prefs.getInt("engineCardsNotifications", 0);
                break;
            case 2:
                count = Prefs.getInt("accessoriesCardsNotifications", 0);
                break;
            case 3:
                count = Prefs.getInt("maintenanceCardsNotifications", 0);
        }

        // INVISIBLE, unlike GONE, keeps the badge's space in the layout, so the tile does not
        // shift when the count changes.
        if(count == 0) {
            binding.notificationImage.setVisibility(View.INVISIBLE);
            binding.notificationNumber.setVisibility(View.INVISIBLE);
        } else {
            binding.notificationImage.setVisibility(View.VISIBLE);
            binding.notificationNumber.setVisibility(View.VISIBLE);
            binding.notificationNumber.setText(String.valueOf(count));
        }
    }

    private void setupCategory(int index) {
        // The drawable array is read in the same order as the category titles, so index 2 gives
        // the image for the third category.
        TypedArray resourceIds = context.getResources().obtainTypedArray(R.array.knowledgeAlbumCardsDrawableIds);
        binding.albumImage.setImageDrawable(context.getResources().getDrawable(resourceIds.getResourceId(index, -1)));
        binding.albumTitle.setText(category);

        // A TypedArray has to be recycled after use and cannot be read after that.
        resourceIds.recycle();
    }

    /**
     * Returns the position of the first matching title, or -1 when there is none.
     */
    private int findIndex(){
        int categoryIndex = -1;
        String[] tabTitles = context.getResources().getStringArray(R.array.knowledgeCardsCategories);

        for (int i = 0; i < tabTitles.length; i++) {
            if(tabTitles[i].equals(category)) {
                categoryIndex = i;
                break;
            }
        }
        return categoryIndex;
    }
}
