/*
 * Shows one lootbox reward as an icon, and also shows its amount when the item uses view type 1.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.LootboxReward;

public class LootboxItemViewHolder extends RecyclerView.ViewHolder {

    private LootboxReward lootboxReward;
    private TextView rewardAmount;
    private ImageView rewardImage;
    private int viewType;

    public LootboxItemViewHolder(View itemView, int type) {
        super(itemView);
        viewType = type;
        // Only type 1 layouts are searched for an amount view, so rewardAmount stays null for
        // other types. onBind checks the same type before it sets the amount.
        if(type == 1)
            rewardAmount = itemView.findViewById(R.id.rewardAmount);
        rewardImage = itemView.findViewById(R.id.rewardImage);
    }

    public void onBind(LootboxReward lootboxReward) {
        this.lootboxReward = lootboxReward;

        rewardImage.setImageDrawable(lootboxReward.getRewardIcon());
        if(viewType == 1)
            rewardAmount.setText(String.valueOf(lootboxReward.getReward()));
    }

}
