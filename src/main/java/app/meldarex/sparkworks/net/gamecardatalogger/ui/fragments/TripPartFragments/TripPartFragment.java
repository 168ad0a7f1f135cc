/*
 * Shows one trip's summary and route preview. The parent calls setTrip, which stores the
 * TripDataElement and calls updateUI. The subclass queues updateUI on the main thread, where it
 * fills the labels, evens out their text sizes and asks the child SupportMapFragment for its map
 * asynchronously. The result arrives in onMapReady, which draws the route through loadMap when the
 * trip has points. Tapping the static map opens ReviewActivity for the trip. Both updateUI and
 * onMapReady read tripData, so setTrip must run before either of them.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripPartFragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.ReviewActivity;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/**
 * A single trip part fragment, responsible for updating its UI
 * to display trip data
 */
@EFragment(R.layout.fragment_part_trip)
public class TripPartFragment extends FragmentPartBase
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    /**
     * Log tag used when drawing the route fails in loadMap.
     */
    private static final String TAG = "TripPartFrag";

    private static final String CSV_REGEX = "\\.csv";
    private static final String XML_REGEX = "\\.xml";

    // individual trip part data
    @ViewById
    TextView tripTime, tripDistance, tripAvgSpeed, tripFullStops;
    /**
     * tripEcoscoreValue is bound here but is not in group2, so its text size is never unified with
     * the other values.
     */
    @ViewById
    TextView tripTimeValue, tripDistanceValue, tripAvgSpeedValue, tripFullStopsValue, tripEcoscoreValue;
    @ViewById
    TextView tripTitle;
    @ViewById
    FrameLayout mapContainer;
    /**
     * Visible from afterViews until updateUI hides it, so it covers the time before trip data
     * arrives.
     */
    @ViewById
    ProgressBar tripProgressBar;

    //inner map fragment
    private GoogleMap googleMap;
    /**
     * Both are kept by loadMap so the last route and camera applied to the map stay on the
     * fragment.
     */
    private PolylineOptions mapOptions;
    private CameraUpdate mapCameraUpdate;

    // data for the trip
    private TripDataElement tripData;

    // while the view has not been instantiated, lists will be null
    @ViewsById( {R.id.tripTime, R.id.tripDistance, R.id.tripAvgSpeed, R.id.tripFullStops} )
    protected List<TextView> group1;
    /**
     * Holds the four value views in this order, and the ecoscore value is left out.
     */
    @ViewsById( {R.id.tripTimeValue, R.id.tripDistanceValue, R.id.tripAvgSpeedValue, R.id.tripFullStopsValue} )
    protected List<TextView> group2;

    // handy format objects for helping in transforming dates
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final SimpleDateFormat sdfUIStart = new SimpleDateFormat("'Started: 'dd/MM/yyyy HH:mm", Locale.getDefault());
    private static final SimpleDateFormat sdfUIEnd = new SimpleDateFormat("'Ended: 'dd/MM/yyyy HH:mm", Locale.getDefault());

    /**
     * Runs once the views are bound and shows the spinner until setTrip supplies data.
     */
    @AfterViews
    public void afterViews() {
        tripProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The trip must be stored before updateUI runs, because updateUI and the later onMapReady
     * callback both read tripData.
     */
    public void setTrip(TripDataElement trip) {
        this.tripData = trip;
        updateUI();
    }

    /**
     * The subclass override posts this to the main thread, so setTrip may be called from any
     * thread and the body runs afterwards.
     */
    @UiThread
    protected void updateUI() {

        // Sizes are reset before new text is set, so the later unify step measures the new content
        // and not sizes left from a previous trip.
        TextViewUtils.resetToAutoSize(group1);
        TextViewUtils.resetToAutoSize(group2);

        tripProgressBar.setVisibility(View.GONE);
        tripTitle.setText(tripData.getTripName());

        //Trip data

        int totalSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(tripData.getDuration());
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        tripTimeValue.setText(appContext.getResources().getString(R.string.Time_Value, minutes, seconds));
        float distanceInKilometers = tripData.getDistance();
        tripDistanceValue.setText(appContext.getResources().getString(R.string.Distance_Value, distanceInKilometers));
        tripAvgSpeedValue.setText(appContext.getResources().getString(R.string.Average_speed_Value, tripData.getAvgSpeed()));
        tripFullStopsValue.setText(appContext.getResources().getString(R.string.Full_stops_Value, tripData.getFullStops()));
        // The cast truncates toward zero, so an ecoscore of 87.9 is shown as "87".
        tripEcoscoreValue.setText(String.valueOf((int) tripData.getEcoscore()));

        // This has to run after every value is set, so each group ends with one size that fits its
        // current text.
        TextViewUtils.unifyTextSize(getView(), group1);
        TextViewUtils.unifyTextSize(getView(), group2);

        //map view
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapFragment);
        // The map arrives later through onMapReady, and only then can the route be drawn.
        mapFragment.getMapAsync(this);
    }

    /**
     * The route is added only when options are given, and the container is shown only when a
     * camera update is given as well. Otherwise the map stays hidden. Any exception from the map
     * calls is logged and leaves the container in its current state. googleMap must already be
     * set, which onMapReady does before calling this.
     */
    @UiThread
    void loadMap(PolylineOptions mapOptions, CameraUpdate mapCameraUpdate) {
        this.mapOptions = mapOptions;
        this.mapCameraUpdate = mapCameraUpdate;
        try {
            if (this.mapOptions != null) {
                this.googleMap.addPolyline(this.mapOptions);
                // Caps the zoom at level 17, so fitting the bounds of a very short route does not
                // zoom in further than that.
                this.googleMap.setMaxZoomPreference(17);
                if (this.mapCameraUpdate != null) {
                    this.googleMap.moveCamera(this.mapCameraUpdate);
                    this.mapContainer.setVisibility(View.VISIBLE);
                }
            }
        } catch ( Exception ex ) {
            Log.e(TAG, "Could not show the trip route on the map", ex);
        }
    }

    /**
     * With all gestures off the map works as a fixed preview, and a tap reaches onMapClick instead
     * of panning.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);
        this.googleMap.setOnMapClickListener(this);

        // The route is drawn only when the polyline exists and has at least one point. The camera
        // fits the bounds from the trip's builder with 100 px padding.
        if (tripData.getPolylineOptions()!=null && tripData.getPolylineOptions().getPoints().size() != 0) {
            loadMap(tripData.getPolylineOptions(), CameraUpdateFactory.newLatLngBounds(tripData.getBuilder().build(), 100));
        }
    }

    /**
     * Passes the trip's CSV file, XML file and distance under fixed extra keys, and ReviewActivity
     * has to read the same keys.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        /* open ReviewActivity
        */
        Intent mapClickIntent = new Intent(appContext, ReviewActivity.class);
        mapClickIntent.putExtra("TripDataElementCsvFileExtra", tripData.getFileCSV());
        mapClickIntent.putExtra("TripDataElementXmlFileExtra", tripData.getFileXML());
        mapClickIntent.putExtra("TripDataElementTripDistanceExtra", tripData.getDistance());
        startActivity(mapClickIntent);
    }
}
