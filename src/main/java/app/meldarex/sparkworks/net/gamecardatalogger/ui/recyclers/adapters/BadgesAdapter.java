/*
 * Shows badges, one BadgesViewHolder per item, each built from the badges data-binding layout.
 * setBadges removes null entries, shows or hides the optional empty view, and then redraws
 * everything.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderBadgesBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.BadgesViewHolder;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Badge;

import java.util.ArrayList;
import java.util.Collections;

public class BadgesAdapter extends RecyclerView.Adapter<BadgesViewHolder> {

    private ArrayList<Badge> badges = new ArrayList<>();
    private View emptyView;

    @NonNull
    @Override
    public BadgesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolderBadgesBinding viewHolderBadgesBinding = ViewHolderBadgesBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        return new BadgesViewHolder(viewHolderBadgesBinding);
    }

    /**
     * Must be set before setBadges to take effect. It is updated only inside setBadges.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onBindViewHolder(@NonNull BadgesViewHolder badgesViewHolder, int i) {
        badgesViewHolder.onBind(badges.get(i));
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
        // Removes nulls in place, which also changes the caller's list.
        this.badges.removeAll(Collections.singleton(null));

        // Checks the list after nulls are removed. For example, a list [null, null] becomes empty,
        // so the empty view is made VISIBLE.
        if (emptyView != null)
            emptyView.setVisibility(this.badges.isEmpty() ? View.VISIBLE : View.GONE);

        notifyDataSetChanged();
    }
}
