/*
 * Lists trophies, which are FullMission objects, in data-bound rows. setTrophies stores the list,
 * drops nulls, updates the optional empty view and redraws.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderTrophiesBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullMission;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.TrophiesViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class TrophiesAdapter extends RecyclerView.Adapter<TrophiesViewHolder> {

    private View emptyView;
    private ArrayList<FullMission> trophies = new ArrayList<>();

    @NonNull
    @Override
    public TrophiesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolderTrophiesBinding vhtb = ViewHolderTrophiesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TrophiesViewHolder(vhtb);
    }

    @Override
    public void onBindViewHolder(@NonNull TrophiesViewHolder holder, int position) {
        holder.onBind(trophies.get(position));
    }

    @Override
    public int getItemCount() {
        return trophies.size();
    }

    /**
     * Only setTrophies updates the empty view, so set it before the first setTrophies call.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setTrophies(ArrayList<FullMission> trophies) {
        this.trophies = trophies;
        // Removes all null entries in place, which also alters the caller's list; the emptiness
        // check below then counts only real trophies.
        this.trophies.removeAll(Collections.singleton(null));

        if (emptyView != null) {
            emptyView.setVisibility(this.trophies.isEmpty()? View.VISIBLE : View.GONE);
        }

        notifyDataSetChanged();
    }
}
