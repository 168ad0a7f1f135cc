/*
 * Shows a list of outfit integers, one AvatarOutfitViewholder per item, and hands every holder the
 * owning AvatarFragment. setOutfits replaces the list and clearOutfits empties it, and each
 * redraws everything.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AvatarFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.AvatarOutfitViewholder;

import java.util.ArrayList;

/**
 * Uses the raw adapter type, so the holder must be cast at bind time.
 */
public class AvatarOutfitAdapter extends RecyclerView.Adapter {

    private ArrayList<Integer> outfits = new ArrayList<>();
    private AvatarFragment fragment;

    public AvatarOutfitAdapter(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewHolderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_avatar_outfit, viewGroup, false);

        return new AvatarOutfitViewholder(viewHolderView, fragment);
    }

    /**
     * The cast holds because onCreateViewHolder only creates AvatarOutfitViewholder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((AvatarOutfitViewholder)viewHolder).onBind(outfits.get(i));
    }

    @Override
    public int getItemCount() {
        return outfits.size();
    }

    public void setOutfits(ArrayList<Integer> outfits) {
        // Keeps the caller's list itself rather than a copy.
        this.outfits = outfits;

        notifyDataSetChanged();
    }

    public void clearOutfits() {
        // Swaps in a new empty list rather than clearing the old one, so the list the caller
        // passed to setOutfits is left intact.
        this.outfits = new ArrayList<Integer>();

        notifyDataSetChanged();
    }
}
