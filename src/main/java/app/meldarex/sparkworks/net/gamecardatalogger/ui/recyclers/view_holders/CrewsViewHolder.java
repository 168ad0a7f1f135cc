/*
 * Fills a CrewCardView item with one crew and, when the card body is tapped, opens that crew's
 * profile through the activity.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewProfileFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.CrewProfileFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.CrewCardView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

public class CrewsViewHolder extends RecyclerView.ViewHolder {

    private MainActivity2 activity;

    public CrewsViewHolder(MainActivity2 act, View itemView) {
        super(itemView);
        activity = act;
    }

    public void onBind( final  Crew crew) {
        CrewCardView cardView = (CrewCardView)itemView;

        cardView.populateFromCrew(crew);
        // The lambda captures the crew from this bind, and rebinding replaces the listener, so a
        // recycled card opens the crew it currently shows.
        cardView.setBodyOnClickListener(v -> {
            CrewProfileFragment fragment = CrewProfileFragment_.builder().build();
            fragment.setCrew(crew);
            activity.moveTo(fragment);
        });
    }
}
