/*
 * Lists ranking entries in a leaderboard, one inflated row per RankingDriver, in the order the
 * Rankings object returns them. setRankings replaces the whole list and redraws.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.LeaderBoardsViewHolder;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.RankingDriver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.Rankings;

import java.util.ArrayList;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardsViewHolder> {

    private ArrayList<RankingDriver> rankingDrivers = new ArrayList<>();

    @NonNull
    @Override
    public LeaderBoardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_leaderboard, parent, false);
        return new LeaderBoardsViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderBoardsViewHolder holder, int position) {
        // The row position is passed to the holder along with the entry.
        holder.onBind(position, rankingDrivers.get(position));
    }

    @Override
    public int getItemCount() {
        return rankingDrivers.size();
    }

    public void setRankings(Rankings rankings) {
        // Copies the rankings into a new list, so later changes to the source collection do not
        // alter what the adapter shows.
        this.rankingDrivers = new ArrayList<>(rankings.getRankings());
        notifyDataSetChanged();
    }
}
