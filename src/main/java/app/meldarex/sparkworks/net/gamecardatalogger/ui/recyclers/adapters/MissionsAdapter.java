/*
 * Lists missions as data-bound rows. setMissions takes the list and a Context, drops null entries,
 * updates the optional empty view and redraws. Each bind passes the mission and that stored
 * Context to the MissionViewHolder.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderMissionBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullMission;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.MissionViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class MissionsAdapter extends RecyclerView.Adapter<MissionViewHolder> {

    private View emptyView;
    private Context context;
    private ArrayList<FullMission> missions = new ArrayList<>();

    @NonNull
    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolderMissionBinding vhmb = ViewHolderMissionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MissionViewHolder(vhmb);
    }

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, int position) {
        holder.onBind(missions.get(position), context);
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }

    /**
     * The empty view is updated only inside setMissions, so set it before the first setMissions
     * call.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setMissions(ArrayList<FullMission> missions, Context context) {

        this.context = context;
        this.missions = missions;

        // Removes every null entry in place, which also changes the caller's list since it is kept
        // by reference; the emptiness check below then counts only real missions.
        this.missions.removeAll(Collections.singleton(null));

        if (emptyView != null) {
            emptyView.setVisibility(this.missions.isEmpty() ? View.VISIBLE : View.GONE);
        }

        notifyDataSetChanged();
    }
}
