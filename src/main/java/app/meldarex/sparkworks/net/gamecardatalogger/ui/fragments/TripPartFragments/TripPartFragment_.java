/*
 * Subclass of TripPartFragment that builder() creates. It binds the views once the layout exists
 * and sends updateUI and loadMap to the main thread. In onCreate it registers itself on its own
 * notifier. onCreateView supplies the root, and onViewCreated fires the notifier, which calls
 * onViewChanged. That method looks up every field, builds the two label lists and then calls
 * afterViews. onDestroyView drops the view references so that none outlive the layout.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripPartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripPartFragment_
    extends TripPartFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose only listener is this fragment, registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment. It is null before onCreateView and after onDestroyView, and view
     * lookups return null in that time.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is swapped in while init_ runs so the registration lands on it.
        // The previous notifier is restored afterwards so other fragments being created are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_part_trip only when the superclass returns no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_trip, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every view field so a fragment that outlives its view holds no old widgets.
        super.onDestroyView();
        contentView_ = null;
        tripTime = null;
        tripDistance = null;
        tripAvgSpeed = null;
        tripFullStops = null;
        tripTimeValue = null;
        tripDistanceValue = null;
        tripAvgSpeedValue = null;
        tripFullStopsValue = null;
        tripEcoscoreValue = null;
        tripTitle = null;
        mapContainer = null;
        tripProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which does the binding and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment, so callers get this subclass and its wiring.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout has no such id, and the list steps below skip
        // those nulls.
        tripTime = (TextView) hasViews.internalFindViewById(R.id.tripTime);
        tripDistance = (TextView) hasViews.internalFindViewById(R.id.tripDistance);
        tripAvgSpeed = (TextView) hasViews.internalFindViewById(R.id.tripAvgSpeed);
        tripFullStops = (TextView) hasViews.internalFindViewById(R.id.tripFullStops);
        tripTimeValue = (TextView) hasViews.internalFindViewById(R.id.tripTimeValue);
        tripDistanceValue = (TextView) hasViews.internalFindViewById(R.id.tripDistanceValue);
        tripAvgSpeedValue = (TextView) hasViews.internalFindViewById(R.id.tripAvgSpeedValue);
        tripFullStopsValue = (TextView) hasViews.internalFindViewById(R.id.tripFullStopsValue);
        tripEcoscoreValue = (TextView) hasViews.internalFindViewById(R.id.tripEcoscoreValue);
        tripTitle = (TextView) hasViews.internalFindViewById(R.id.tripTitle);
        mapContainer = (FrameLayout) hasViews.internalFindViewById(R.id.mapContainer);
        tripProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.tripProgressBar);
        // The lists contain only views that were found, in the same order as the ids in the base
        // class annotations.
        ArrayList<TextView> group1Tmp = new ArrayList<>();
        ArrayList<TextView> group2Tmp = new ArrayList<>();
        if (tripTime!= null) {
            group1Tmp.add(tripTime);
        }
        if (tripDistance!= null) {
            group1Tmp.add(tripDistance);
        }
        if (tripAvgSpeed!= null) {
            group1Tmp.add(tripAvgSpeed);
        }
        if (tripFullStops!= null) {
            group1Tmp.add(tripFullStops);
        }
        if (tripTimeValue!= null) {
            group2Tmp.add(tripTimeValue);
        }
        if (tripDistanceValue!= null) {
            group2Tmp.add(tripDistanceValue);
        }
        if (tripAvgSpeedValue!= null) {
            group2Tmp.add(tripAvgSpeedValue);
        }
        if (tripFullStopsValue!= null) {
            group2Tmp.add(tripFullStopsValue);
        }
        group1 = group1Tmp;
        group2 = group2Tmp;
        // Called last, after every field is assigned, because afterViews uses tripProgressBar.
        afterViews();
    }

    @Override
    protected void updateUI() {
        // Queues the base updateUI on the main thread with zero delay, so it runs after the
        // current message even when called from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TripPartFragment_.super.updateUI();
            }

        }
        , 0L);
    }

    @Override
    void loadMap(final PolylineOptions mapOptions, final CameraUpdate mapCameraUpdate) {
        // Same queuing as updateUI, and the parameters are final so the runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TripPartFragment_.super.loadMap(mapOptions, mapCameraUpdate);
            }

        }
        , 0L);
    }

    /**
     * Builds this subclass, not the base class, and passes along any arguments set on the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TripPartFragment>
    {


        @Override
        public TripPartFragment build() {
            TripPartFragment_ fragment_ = new TripPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
