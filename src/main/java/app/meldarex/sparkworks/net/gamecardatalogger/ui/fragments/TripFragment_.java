/*
 * Subclass of TripFragment that inflates fragment_trip_details, binds the text views, map
 * container and progress bar by id, wires the container click to onContainerClicked, and then
 * calls afterViews. onCreate registers onViewChanged with this instance's notifier and
 * onViewCreated fires it. So binding happens after the view exists and before any map callback,
 * since the map is only requested inside afterViews. The class also overrides loadMap so the base
 * body runs as a task on the UI thread, whatever thread calls it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripFragment_ extends TripFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced only for init_, so registration targets this fragment's
        // notifier; it is restored before onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the view's lifetime, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_trip_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound views lets them be released after teardown. loadMap touches
        // mapContainer and mapProgressBar, so it must not run after this point.
        super.onDestroyView();
        contentView_ = null;
        tripTitle = null;
        distanceValue = null;
        tripTimeValue = null;
        stopsValue = null;
        totalShiftUpsValue = null;
        optimalShiftUpsValue = null;
        averageSpeedValue = null;
        tripEcoscoreValue = null;
        mapContainer = null;
        mapProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TripFragment_.FragmentBuilder_ builder() {
        return new TripFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tripTitle = ((TextView) hasViews.internalFindViewById(R.id.tripTitle));
        distanceValue = ((TextView) hasViews.internalFindViewById(R.id.distanceValue));
        tripTimeValue = ((TextView) hasViews.internalFindViewById(R.id.tripTimeValue));
        stopsValue = ((TextView) hasViews.internalFindViewById(R.id.stopsValue));
        totalShiftUpsValue = ((TextView) hasViews.internalFindViewById(R.id.totalShiftUpsValue));
        optimalShiftUpsValue = ((TextView) hasViews.internalFindViewById(R.id.optimalShiftUpsValue));
        averageSpeedValue = ((TextView) hasViews.internalFindViewById(R.id.averageSpeedValue));
        tripEcoscoreValue = ((TextView) hasViews.internalFindViewById(R.id.tripEcoscoreValue));
        mapContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.mapContainer));
        mapProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mapProgressBar));
        // The click listener is attached only if trip_details_container exists in the layout;
        // otherwise taps on it go unhandled.
        View view_ = hasViews.internalFindViewById(R.id.trip_details_container);
        if (view_!= null) {
            View.OnClickListener listener_onContainerClicked = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onContainerClicked();
                }

            }
            ;
            view_.setOnClickListener(listener_onContainerClicked);
        }
        // afterViews is called last, so all view fields are already bound when it reads them.
        afterViews();
    }

    @Override
    void loadMap(final PolylineOptions options, final CameraUpdate cameraUpdate) {
        // Posts the base loadMap to the UI thread with an empty id and no delay. The parameters
        // are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // This qualified super call runs TripFragment's loadMap body, not this override,
                // so the task does not post itself again.
                TripFragment_.super.loadMap(options, cameraUpdate);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TripFragment_.FragmentBuilder_, TripFragment>
    {


        @Override
        public TripFragment build() {
            // Returns this subclass so the binding and UI-thread hooks apply; args becomes the
            // fragment's arguments.
            TripFragment_ fragment_ = new TripFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
