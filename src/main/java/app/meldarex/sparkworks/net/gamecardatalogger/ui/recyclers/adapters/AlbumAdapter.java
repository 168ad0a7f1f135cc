/*
 * Shows a list of category names, one AlbumViewHolder per name, each built from the album
 * data-binding layout. Every holder receives the activity. setCategories replaces the list and
 * redraws everything.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderAlbumBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.AlbumViewHolder;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    private MainActivity2 activity;
    /**
     * Starts empty, so the count is 0 before setCategories is called.
     */
    private ArrayList<String> categories = new ArrayList<>();

    public AlbumAdapter(MainActivity2 activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolderAlbumBinding viewHolderAlbumBinding = ViewHolderAlbumBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        return new AlbumViewHolder(activity, viewHolderAlbumBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder albumViewHolder, int i) {
        albumViewHolder.onBind(categories.get(i));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategories(ArrayList<String> categories) {
        // Keeps the caller's list itself, so the caller's later edits appear at the next bind.
        this.categories = categories;

        // Full refresh, because the old and new lists are not compared.
        notifyDataSetChanged();
    }
}
