/*
 * Fills one badge row with the badge's name, a description, its level text and a medal image
 * chosen by level.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderBadgesBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Badge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.BadgesUtils;

import java.util.Locale;

public class BadgesViewHolder extends RecyclerView.ViewHolder {

    private ViewHolderBadgesBinding binding;
    private Badge                   badge;
    private Context context         = App.getInstance().getApplicationContext();

    public BadgesViewHolder(ViewHolderBadgesBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void onBind(Badge badge) {
        this.badge = badge;
        BadgesUtils badgesUtils = new BadgesUtils(context);

        String title = badge.getName();
        // The briefing text is looked up by the badge's self link, and the " X" in it is replaced
        // by the active minutes as a whole number. With 45.7 minutes, intValue drops the fraction,
        // so "... X days" becomes "... 45 days".
        String daysRequired = badgesUtils.getBriefing(badge.getLinks().getSelf().getHref()).replace(" X", String.format(Locale.getDefault(), " %d", badge.getActiveMinutes().intValue()));

        binding.badgeTitle.setText(title);
        binding.badgeDescription.setText(daysRequired);
        binding.badgeLevel.setText(context.getResources().getString(R.string.MissionLevel, badge.getLevel().intValue()));

        // Levels 1, 2 and 3 get bronze, silver and gold. Any other level sets no image, so a
        // recycled holder keeps the medal it showed before.
        switch (badge.getLevel().intValue()) {
            case 1:
                binding.badgeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_bronze));
                break;
            case 2:
                binding.badgeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_silver));
                break;
            case 3:
                binding.badgeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_gold));
                break;
        }

    }
}
