/*
 * Shows crews, one CrewsViewHolder per item, each wrapping a CrewCardView that is built in code.
 * Every holder receives the activity. setCrewsList replaces the list and redraws everything.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.CrewsViewHolder;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.CrewCardView;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import java.util.ArrayList;

public class CrewsAdapter extends RecyclerView.Adapter<CrewsViewHolder> {

    private ArrayList<Crew> crewsList = new ArrayList<>();
    private MainActivity2 activity;

    public CrewsAdapter(MainActivity2 activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public CrewsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Built without inflating into a parent, so it has no layout params until they are set
        // below. Width matches the list and height wraps the card.
        CrewCardView crewCardView = new CrewCardView(viewGroup.getContext());
        // use wrap content for height
        crewCardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CrewsViewHolder(activity, crewCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull CrewsViewHolder crewsViewHolder, int i) {
        crewsViewHolder.onBind(crewsList.get(i));
    }

    @Override
    public int getItemCount() {
        return crewsList.size();
    }

    public void setCrewsList(ArrayList<Crew> crews) {
        // Keeps the caller's list itself. A full refresh follows because the old and new lists are
        // not compared.
        crewsList = crews;

        notifyDataSetChanged();
    }
}
