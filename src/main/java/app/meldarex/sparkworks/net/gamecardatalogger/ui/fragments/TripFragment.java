/*
 * Trip detail screen that shows one TripDataElement's name, distance, duration, stops, shift-up
 * counts, average speed and ecoscore, plus a static map of the route. setTripData must be called
 * before the view is created, because afterViews reads the element right away. afterViews then
 * asks the child map fragment for its map. onMapReady disables gestures and, if the route has
 * points, hands the polyline and a bounds camera update to loadMap, which runs on the UI thread.
 * Tapping the map opens ReviewActivity for the trip, and tapping the details container calls
 * overlayDone on the host activity.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.ReviewActivity;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trip_details)
public class TripFragment extends FragmentBase
        implements  OnMapReadyCallback,
        GoogleMap.OnMapClickListener
{
    /**
     * Set only through setTripData; read by afterViews, onMapReady and onMapClick.
     */
    private TripDataElement tripDataElement;
    /**
     * Null until onMapReady, and loadMap relies on it being set.
     */
    private GoogleMap googleMap;
    private PolylineOptions mapOptions;
    private CameraUpdate mapCameraUpdate;


    @ViewById
    TextView tripTitle;
    @ViewById
    TextView distanceValue;
    @ViewById
    TextView tripTimeValue;
    @ViewById
    TextView stopsValue;
    @ViewById
    TextView totalShiftUpsValue;
    @ViewById
    TextView optimalShiftUpsValue;
    @ViewById
    TextView averageSpeedValue;
    @ViewById
    TextView tripEcoscoreValue;
    @ViewById
    FrameLayout mapContainer;
    @ViewById
    ProgressBar mapProgressBar;
    

    public TripFragment() {

        fragmentTitle = appContext.getResources().getString((R.string.TripFragmentTitle));
        TAG = "TripDetailsFrag";
    }

    public void setTripData(TripDataElement element)
    {
        tripDataElement = element;
    }


    @AfterViews
    public void afterViews()
    {
        tripTitle.setText(tripDataElement.getTripName());
        
        distanceValue.setText(getResources().getString(R.string.Distance_Value, tripDataElement.getDistance()));
        
        // Splits the duration into hours, minutes and seconds: 3,725,000 ms is 3725 s, which is 62
        // min and 1 h; 62 % 60 leaves 2 min, and 3725 - 3600 - 120 leaves 5 s.
        int secs = (int) TimeUnit.MILLISECONDS.toSeconds(tripDataElement.getDuration());
        int mins = secs/60;
        int hours = mins/60;
        mins = mins%60;
        secs = (secs-(hours *3600) - (mins * 60));
        tripTimeValue.setText(getResources().getString(R.string.Trip_Time_Value,hours, mins, secs));
        
        stopsValue.setText(getResources().getString(R.string.Full_stops_Value, tripDataElement.getFullStops()));
        
        totalShiftUpsValue.setText(String.valueOf(tripDataElement.getShiftUps()));
        
        optimalShiftUpsValue.setText(String.valueOf(tripDataElement.getOptimalShiftUps()));
        
        averageSpeedValue.setText(getResources().getString(R.string.Average_speed_Value, tripDataElement.getAvgSpeed()));
        
        // The ecoscore is truncated, not rounded, so 87.9 shows as 87.
        tripEcoscoreValue.setText(String.valueOf((int) tripDataElement.getEcoscore()));



        // Requires a SupportMapFragment with the id mapFragment in the layout; the map is
        // delivered later through onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);
    }

    @UiThread
    void loadMap(PolylineOptions options, CameraUpdate cameraUpdate)
    {
        mapCameraUpdate = cameraUpdate;
        mapOptions = options;

        try {
            // The polyline is drawn only when options are given. The map container becomes visible
            // only when a camera update is also given. Zoom is capped at level 17.
            if (mapOptions != null) {
                googleMap.addPolyline(mapOptions);
                googleMap.setMaxZoomPreference(17);
                if (mapCameraUpdate != null) {
                    googleMap.moveCamera(mapCameraUpdate);
                    mapContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        // The progress bar is hidden in every case, including after a caught exception.
        mapProgressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onMapReady(GoogleMap map)
    {
        googleMap = map;

        // With gestures off, the map stays a fixed preview, and taps go to onMapClick instead of
        // moving the camera.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(this);
        

        // Only a route with at least one point is drawn. Otherwise loadMap is never called and the
        // progress bar stays visible.
        if(tripDataElement.getPolylineOptions() != null &&
                tripDataElement.getPolylineOptions().getPoints().size() != 0)
        {
            try { // Create boundaries of the trip route
                // LatLngBounds.Builder.build throws IllegalStateException when no points were
                // included, and the catch below logs it.
                LatLngBounds bounds = tripDataElement.getBuilder().build();

                int padding = 100; // offset from edges of the map in pixels
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                loadMap(tripDataElement.getPolylineOptions(), cu);
            }
            catch (IllegalStateException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        // Passes the trip's CSV file, XML file and distance to ReviewActivity as extras.
        Intent i = new Intent(appContext, ReviewActivity.class);
        i.putExtra("TripDataElementCsvFileExtra", tripDataElement.getFileCSV());
        i.putExtra("TripDataElementXmlFileExtra", tripDataElement.getFileXML());
        i.putExtra("TripDataElementTripDistanceExtra", tripDataElement.getDistance());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        startActivity(i);
    }

    @Click(R.id.trip_details_container)
    protected void onContainerClicked()
    {
        activity.overlayDone();
    }

}
