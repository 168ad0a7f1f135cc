/*
 * Shows lootbox rewards with a staggered fade-in. setLootboxItems stores the rewards and builds a
 * parallel list of view types, and getItemViewType reads that list to pick one of two row layouts.
 * Each bind starts a fade whose length grows with the number of fades still running. That number
 * is kept in a shared counter, which the animation listener decrements.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.LootboxReward;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.LootboxItemViewHolder;

import java.util.ArrayList;

public class LootboxItemsAdapter extends RecyclerView.Adapter<LootboxItemViewHolder> {

    private ArrayList<LootboxReward> lootboxItems = new ArrayList<>();
    /**
     * Parallel to lootboxItems, one entry per reward. It is null until setLootboxItems runs; with
     * the default empty item list, no position is ever requested.
     */
    private ArrayList<Integer> viewTypes;

    /**
     * Count of fade-ins started but not yet ended, changed and read only through the synchronized
     * methods below.
     */
    private int currentAnim = 0;

    @NonNull
    @Override
    public LootboxItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView;

        // View type 0 uses the general reward layout; any other value uses the point reward
        // layout.
        if (viewType == 0)
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_lootbox_reward, parent, false);
        else
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_lootbox_point_reward, parent, false);

        return new LootboxItemViewHolder(layoutView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull LootboxItemViewHolder holder, int position) {

        holder.onBind(lootboxItems.get(position));

        // Each running animation lengthens the next fade-in, staggering the items
        Animation fadeInAnimation = AnimationUtils.loadAnimation(App.getInstance().getApplicationContext(), android.R.anim.fade_in);
        updateAnimationCounter(1);
        // Example: three rows bound before any fade ends get durations of 1500, 3000 and 4500 ms;
        // once the first ends, the next bind gets 3 * 1500 = 4500 ms.
        fadeInAnimation.setDuration(getAnimationCounter() * 1500);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateAnimationCounter(-1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Rebinding a recycled row starts a new fade and increments the counter again.
        holder.itemView.startAnimation(fadeInAnimation);

    }

    private synchronized void updateAnimationCounter(int modifier){
        currentAnim += modifier;
    }

    private synchronized int getAnimationCounter(){
       return currentAnim;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return lootboxItems.size();
    }

    public void setLootboxItems(ArrayList<LootboxReward> lootboxItems) {
        this.lootboxItems = lootboxItems;
        this.viewTypes = new ArrayList<>();
        // Reward types 0 and 1 use the point reward layout
        for (LootboxReward item : this.lootboxItems){
            viewTypes.add(item.getType() == 1 || item.getType() == 0 ? 1 : 0);
        }
        notifyDataSetChanged();
    }
}
