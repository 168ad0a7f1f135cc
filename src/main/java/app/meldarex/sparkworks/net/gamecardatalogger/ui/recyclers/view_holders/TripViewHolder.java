/*
 * Shows one trip row in two phases. The trip name is written at once with a spinner visible, then
 * TripAnalysis is asked for that trip and the time, distance, average speed, full stops and
 * ecoscore are filled in when a TripDataElement arrives. The holder keeps one observer at a time:
 * each onBind disposes the previous one and clears the stored element, so a result for a trip that
 * was scrolled away is dropped and a tap before data arrives does nothing. Tapping the row opens
 * an overlay on the activity, either the trip screen for uploaded trips or the after-trip
 * conclusion screen otherwise.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.view_holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.TripAnalysis;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderTripBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AfterTripConclusion;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AfterTripConclusion_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripFragment_;

import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class TripViewHolder extends RecyclerView.ViewHolder  {

    /**
     * The application context is used for string resources, so formatting does not depend on the
     * hosting activity.
     */
    private Context context = App.getInstance().getApplicationContext();
    private ViewHolderTripBinding binding;
    private TripAnalysis tripAnalysis;
    /**
     * Null until the observer delivers data, and reset to null on every bind.
     */
    private TripDataElement tripDataElement;
    private TripDataElementObserver observer;

    public TripViewHolder(MainActivity2 mainActivity2, ViewHolderTripBinding binding, TripAnalysis tripAnalysis) {
        super(binding.getRoot());
        this.binding = binding;
        this.tripAnalysis = tripAnalysis;
        View viewTrip = itemView.findViewById(R.id.trip_view_holder_container);
        // The listener reads the field at click time, so it always acts on the trip bound last,
        // not on the one present when the holder was created.
        viewTrip.setOnClickListener((view)->{
            if(tripDataElement == null) {
                return;
            }
            FragmentBase fragment;
            if (tripDataElement.isUploaded()) {
                TripFragment tripFragment = TripFragment_.builder()
                        .build();
                tripFragment.setTripData(tripDataElement);
                fragment = tripFragment;
            } else {
                AfterTripConclusion conclusionFragment = AfterTripConclusion_.builder()
                        .build();
                conclusionFragment.setTripData(tripDataElement);
                fragment = conclusionFragment;
            }
            mainActivity2.enqueueOverlay(fragment);
        });
    }

    public void onBind(String tripName) {
        // Disposing before subscribing again stops a late result for the previous trip from
        // overwriting this row.
        if(observer != null){
            observer.dispose();
            observer = null;
        }
        tripDataElement = null;
        // A null name only clears the state: no subscription is made and the views keep whatever
        // they showed before.
        if(tripName != null){
            updateUI(tripName);
            observer = new TripDataElementObserver();
            // The observer is handed to TripAnalysis, which feeds it TripDataElement values
            // through onNext.
            tripAnalysis.addTrip(tripName,observer);
        }
    }

    private void updateUI(String tripName){
        binding.tripTitle.setText(tripName);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    private void updateUI(){
        binding.tripTitle.setText(tripDataElement.getTripName());
        binding.progressBar.setVisibility(View.GONE);
        // Duration is in milliseconds: 754000 ms gives 754 s, which splits into 12 minutes and 34
        // seconds.
        int totalSeconds = (int)TimeUnit.MILLISECONDS.toSeconds(tripDataElement.getDuration());
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        binding.tripTimeValue.setText(
                context.getResources().getString(R.string.Time_Value,minutes,seconds));
        float tripDistance = tripDataElement.getDistance();
        binding.tripDistanceValue.setText(
                context.getResources().getString(R.string.Distance_Value,tripDistance));
        binding.tripAvgSpeedValue.setText(
                context.getResources().getString(R.string.Average_speed_Value,tripDataElement.getAvgSpeed()));
        binding.tripFullStopsValue.setText(
                context.getResources().getString(R.string.Full_stops_Value,tripDataElement.getFullStops()));
        // The cast drops the fraction, so an ecoscore of 78.9 shows as "78".
        binding.tripEcoscoreValue.setText(String.valueOf((int)tripDataElement.getEcoscore()));
    }

    /**
     * Each onNext replaces the stored element and redraws the row. An error is only logged, so the
     * spinner stays visible and the click still finds no data.
     */
    private class TripDataElementObserver extends DisposableObserver<TripDataElement>{

        @Override
        public void onNext(TripDataElement tripDataElement) {
            TripViewHolder.this.tripDataElement = tripDataElement;
            updateUI();
        }

        @Override
        public void onError(Throwable e) {
            Log.e("TripAnalysisObserver", e.getLocalizedMessage(),e);
        }

        @Override
        public void onComplete() {

        }
    }
}
