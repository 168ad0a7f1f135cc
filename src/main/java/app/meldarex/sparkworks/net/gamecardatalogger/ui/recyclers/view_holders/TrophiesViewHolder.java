/*
 * Binds a FullMission as a trophy card with its name, level label, formatted briefing and a medal
 * image picked by the mission level. Strings and drawables come from the application context
 * rather than from the item view.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderTrophiesBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;

public class TrophiesViewHolder extends RecyclerView.ViewHolder {

    private Context context = App.getInstance().getApplicationContext();
    private ViewHolderTrophiesBinding binding;

    public TrophiesViewHolder(ViewHolderTrophiesBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void onBind(FullMission fullMission) {
        Mission mission = fullMission.getMission();
        binding.trophyTitle.setText(mission.getName());
        binding.trophyLevel.setText(
                context.getResources().getString(R.string.MissionLevel, mission.getLevel().intValue()));
        binding.trophyDescription.setText(fullMission.getFormattedBriefing());
        // Levels 1 and 2 give bronze, 3 and 4 silver, and 5 gold. Any other level leaves the image
        // unchanged, so a recycled card keeps the medal of the mission it showed before.
        switch (mission.getLevel().intValue()){
            case 1:
            case 2:
                binding.trophyImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.trophy_bronze));
                break;
            case 3:
            case 4:
                binding.trophyImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.trophy_silver));
                break;
            case 5:
                binding.trophyImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.trophy_gold));
        }
    }


}
