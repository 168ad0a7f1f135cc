/*
 * Fills a DriverCardView with a driver's name, eco score, level progress and status. Taps on its
 * four regions are reported to a callback supplied by the caller, together with the position and a
 * ClickSource that names the region tapped.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.ProfileElements;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.ViewHolder;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.DriverCardView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

public class DriverViewHolder extends ViewHolder {

    public DriverViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(Driver driver, ClickCallback callback, boolean showAcceptButton, boolean showRejectButton) {
        DriverCardView driverCardView = (DriverCardView)itemView;

        driverCardView.setDriverName(driver.getUserId());
        // Math.round on the float rounds halves up, so an eco score of 72.5 shows as 73 and 72.4
        // shows as 72.
        driverCardView.setEcoscore(Math.round(driver.getEcoScore().floatValue()));
        //TODO: Fetch actual image here
        driverCardView.setDriverImage(driverCardView.getContext().getResources().getDrawable(R.drawable.avatar_head));

        // The array built from the XP holds, in order, the level, the current and maximum values
        // for the progress bar, and an index used to look up the status name.
        int[] levelPack = ProfileElements.getLevelNCurrentXPNMax(driver.getXp());

        driverCardView.setDriverLevel(levelPack[0]);
        driverCardView.setDriverLevelProgress(levelPack[1], levelPack[2]);
        driverCardView.setStatusTitle(ProfileElements.getStatusName(levelPack[3]));
        driverCardView.setStatusLevel(ProfileElements.getStatusLevel(driver.getEcoScore()));

        driverCardView.setAcceptButtonVisibility(showAcceptButton);
        driverCardView.setDeleteButtonVisibility(showRejectButton);

        // A null callback clears all four listeners, so a recycled card cannot report to an
        // earlier callback. Each listener reads the adapter position when the tap happens.
        driverCardView.setDeleteButtonOnClickListener(callback == null? null : v -> callback.onClick(getAdapterPosition(), ClickSource.REJECT));
        driverCardView.setAcceptButtonOnClickListener(callback == null? null : v -> callback.onClick(getAdapterPosition(), ClickSource.ACCEPT));
        driverCardView.setTitleOnClickListener(callback == null? null : v -> callback.onClick(getAdapterPosition(), ClickSource.HEADER));
        driverCardView.setBodyOnClickListener(callback == null? null : v -> callback.onClick(getAdapterPosition(), ClickSource.BODY));
    }

    public enum  ClickSource {REJECT, ACCEPT, HEADER, BODY}

    public interface ClickCallback {
        void onClick(int adapterPosition, ClickSource source);
    }

}
