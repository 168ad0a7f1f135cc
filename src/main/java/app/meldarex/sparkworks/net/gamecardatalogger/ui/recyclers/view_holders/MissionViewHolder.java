/*
 * Fills one mission row of a RecyclerView from a FullMission: title, formatted briefing, level
 * label, a minutes-and-seconds progress text and a progress bar. The text and the bar both come
 * from the driver mission's completion rate, read as milliseconds and measured against the
 * mission's active minutes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderMissionBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullMission;

import java.util.concurrent.TimeUnit;

public class MissionViewHolder extends RecyclerView.ViewHolder {


    private ViewHolderMissionBinding binding;

    public MissionViewHolder(ViewHolderMissionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void onBind(FullMission mission, Context context) {
        binding.missionTitle.setText(mission.getMission().getName());
        binding.missionBriefing.setText(mission.getFormattedBriefing());
        binding.missionLevel.setText(context.getResources()
                .getString(R.string.MissionLevel,mission.getMission().getLevel().intValue()));
        // Progress is the driver mission's completion rate, in milliseconds
        Long missionTimeProgress = mission.getDriverMission().getCompletionRate();
        // Splits the elapsed time into whole minutes and leftover seconds: 125000 ms gives 125 s,
        // then 2 minutes, then 125 - 120 = 5 seconds.
        Long seconds = TimeUnit.MILLISECONDS.toSeconds(missionTimeProgress);
        Long minutes = TimeUnit.SECONDS.toMinutes(seconds);
        seconds = seconds - TimeUnit.MINUTES.toSeconds(minutes);

        binding.missionProgress.setText(context.getResources()
                .getString(R.string.MissionProgress,minutes.intValue(),seconds.intValue(),
                        mission.getMission().getActiveMinutes().intValue(),0));
        // The bar counts in seconds so it matches the progress value below: 10 active minutes
        // gives a max of 600, and 125 s of progress fills about a fifth of it.
        binding.missionProgressBar.setMax(mission.getMission().getActiveMinutes().intValue() * 60);
        // The two-argument setProgress with an animate flag exists only from API 24, so older
        // devices set the value without animation.
        if(Build.VERSION.SDK_INT > 23){
            binding.missionProgressBar.setProgress(
                    (int)TimeUnit.MILLISECONDS.toSeconds(missionTimeProgress),true);
        } else {
            binding.missionProgressBar.setProgress(
                    (int)TimeUnit.MILLISECONDS.toSeconds(missionTimeProgress));
        }
    }

}
