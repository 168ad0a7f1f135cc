/*
 * Lists trips, each identified by a string, in descending string order. The TripAnalysis and the
 * activity are handed to each TripViewHolder when it is created, and each bind passes only the
 * trip string.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.TripAnalysis;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderTripBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders.TripViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class TripsAdapter extends RecyclerView.Adapter<TripViewHolder> {

    private ArrayList<String> trips = new ArrayList<>();

    private TripAnalysis tripAnalysis;
    private MainActivity2 activity;

    public TripsAdapter(MainActivity2 activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public TripViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolderTripBinding vhgb = ViewHolderTripBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // tripAnalysis is captured at creation, so setTripAnalysis must run before rows are
        // created. Holders made earlier keep the older value, and the setter does not notify.
        return new TripViewHolder(activity, vhgb, tripAnalysis);
    }

    @Override
    public void onBindViewHolder(@NonNull TripViewHolder holder, int position) {
        holder.onBind(trips.get(position));
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void setTripAnalysis(TripAnalysis tripAnalysis) {
        this.tripAnalysis = tripAnalysis;
    }

    public void setTrips(ArrayList<String> trips) {
        this.trips = trips;
        // Sorts the caller's list in place in reverse natural order; for example, [a, c, b]
        // becomes [c, b, a].
        Collections.sort(this.trips, Collections.reverseOrder());
        notifyDataSetChanged();
    }
}
