/*
 * Shows a recorded trip for review, one route segment at a time, on a map and in a horizontal list
 * of that segment's events. onCreate reads the trip's CSV and XML files and its distance from the
 * intent. It hands them, with the TripReviewModel, to an AsyncTaskCreateReviewModel, whose
 * callbacks drive the progress, error and ready states. Once the model is ready, the segment index
 * is set to 0 and the map is requested, and onMapReady draws the first segment. Next and Previous
 * move the shared model.routeSegmentsIndex, adjust both buttons' enabled state and redraw events
 * and map from that index.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.async_task.AsyncTaskCreateReviewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review.async_task.interfaces.AsyncTaskCreateReviewModelInterface;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ActivityReviewBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.LinearCenteringItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.RouteEventsAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.TripReviewModel;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;

public class ReviewActivity extends AppCompatActivity implements AsyncTaskCreateReviewModelInterface, OnMapReadyCallback, GoogleMap.OnMapClickListener {

    ActivityReviewBinding binding;
    TripReviewModel model;
    private GoogleMap googleMap;
    private CameraUpdate cameraUpdate;
    /**
     * Polyline options of the segment being shown, replaced from the model by
     * updateCurrentMapSegment.
     */
    private ArrayList<PolylineOptions> currentPolylineOptions = new ArrayList<>();
    /**
     * Polylines now on the map, kept so loadMap can remove them before drawing another segment.
     */
    private ArrayList<Polyline> currentPolylines = new ArrayList<>();
    private SupportMapFragment mapFragment;
    private RouteEventsAdapter routeEventsAdapter;
    File fileCsv;
    File fileXml;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_review);
        // ViewModelProviders ties the model to this activity's lifecycle. It is bound to the
        // layout before the async task starts filling it.
        model = ViewModelProviders.of(this).get(TripReviewModel.class);
        binding.setModel(model);
        fileCsv = ((File) getIntent().getSerializableExtra("TripDataElementCsvFileExtra"));
        fileXml = ((File) getIntent().getSerializableExtra("TripDataElementXmlFileExtra"));
        // The distance extra is scaled by 1000 and floored at 1000: 2.5 gives 2500, while 0.4, or
        // a missing extra (default 0), gives 1000.
        float tripDistance = getIntent().getFloatExtra("TripDataElementTripDistanceExtra",0) * 1000;
        tripDistance = tripDistance > 1000? tripDistance : 1000;
        AsyncTaskCreateReviewModel asyncTaskCreateReviewModel = new AsyncTaskCreateReviewModel();
        asyncTaskCreateReviewModel.setModel(this.model);
        asyncTaskCreateReviewModel.setTripDistance(tripDistance);
        asyncTaskCreateReviewModel.setCallbackInteface(this);
        // Both files go to the task as its parameters. The overlay shown next stays visible until
        // onModelReady hides it.
        asyncTaskCreateReviewModel.execute(fileCsv, fileXml);
        binding.overlayContainer.setVisibility(View.VISIBLE);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapFragment);
        binding.nextSegmentButton.setOnClickListener((v)-> this.nextSegment());
        binding.previousSegmentButton.setOnClickListener((v)-> this.previousSegment());
        binding.generalBackButton.setOnClickListener((v)-> finish());

        routeEventsAdapter = new RouteEventsAdapter();
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.segmentEvents.setLayoutManager(horizontalLayoutManager);
        binding.segmentEvents.setAdapter(routeEventsAdapter);
        // Item spacing of 16 dp, converted to pixels for the current screen density.
        binding.segmentEvents.addItemDecoration(new LinearCenteringItemDecoration(dpToPx(16)));
        binding.segmentEvents.setItemAnimator(new DefaultItemAnimator());
        // Snaps the list so a scroll comes to rest with the nearest event item centred.
        SnapHelper snapHelper  = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(binding.segmentEvents);
    }

    @Override
    public void onModelReady(boolean modelReady) {

        // Nothing happens when modelReady is false, so the loading overlay stays up.
        if(modelReady){

            binding.overlayContainer.setVisibility(View.INVISIBLE);
            // Segment 0 must be set before the map is requested, because onMapReady reads this
            // index to draw.
            model.routeSegmentsIndex.setValue(0);
            // On the first segment: no Previous, and Next only when another segment follows.
            binding.previousSegmentButton.setEnabled(false);
            binding.nextSegmentButton.setEnabled(model.routeSegments.size() > 1);
            // Map drawing waits until the model has segments. onMapReady runs once the map is
            // available.
            mapFragment.getMapAsync(this);


        }

    }


    @Override
    public void onProgressUpdate(int progress) {

        // Animated progress is only available from API 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            binding.progressBar.setProgress(progress, true);

        }else{

            binding.progressBar.setProgress(progress);

        }

    }

    @Override
    public void onError(int errorCode) {

        binding.errorMessage.setText(getResources().getString(R.string.tripReviewError));
        binding.errorMessage.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.VISIBLE);


    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only logs the tapped coordinates.
        Log.d("MapClciked", "Lat : " + latLng.latitude + " , Long : " + latLng.longitude);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stored for loadMap, which draws on it for this and every later segment change.
        this.googleMap = googleMap;
        updateCurrentMapSegment();
        updateRouteEvents();

    }


    private void updateCurrentMapSegment(){


        // Returns early before there is data: no index set yet, or no segments to show.
        if(model.routeSegmentsIndex.getValue() == null || model.routeSegments.size() == 0) return;
        // An out-of-range index is ignored, leaving the map on the previous segment.
        if(model.routeSegmentsIndex.getValue() >= 0 && model.routeSegmentsIndex.getValue() < model.routeSegments.size()){
            currentPolylineOptions = model.routeSegments.get(model.routeSegmentsIndex.getValue()).getPolylineOptions();
            Log.d("TripReview", currentPolylineOptions.size()+ "");
            LatLngBounds.Builder builder = model.routeSegments.get(model.routeSegmentsIndex.getValue()).getBuilder();
            // Bounds are built only when the segment has lines. A segment without lines keeps the
            // previous lines and camera.
            if(currentPolylineOptions != null && currentPolylineOptions.size() != 0){
                // Fits the segment's bounds with 100 px of padding on each side.
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
                loadMap();
            }
        }

    }
    private void updateRouteEvents(){

        if(model.routeSegmentsIndex.getValue() != null){

            // Replaces the event list with the current segment's events.
            routeEventsAdapter.setItems(model.routeSegments.get(model.routeSegmentsIndex.getValue()).getEvents());

        }

    }

    public void nextSegment(){

        if(model.routeSegmentsIndex.getValue() == null)
            return;

        // Steps forward with no bound check of its own: Next is disabled on the last segment, from
        // onModelReady on. With 3 segments, going from 1 to 2 (size - 1) disables Next.
        model.routeSegmentsIndex.setValue(model.routeSegmentsIndex.getValue()+1);
        if(model.routeSegmentsIndex.getValue() >= model.routeSegments.size()-1)
            binding.nextSegmentButton.setEnabled(false);

        // Any step forward leaves the index at 1 or more, so Previous is re-enabled here.
        if(model.routeSegmentsIndex.getValue() > 0)
            binding.previousSegmentButton.setEnabled(true);

        // Events are refreshed before the map, so the list updates even when map drawing is
        // skipped.
        updateRouteEvents();
        updateCurrentMapSegment();


    }

    public void previousSegment(){

        if(model.routeSegmentsIndex.getValue() == null)
            return;

        // Mirrors nextSegment. With 3 segments, going from 1 to 0 disables Previous, and since 0
        // is below 2, Next is enabled again.
        model.routeSegmentsIndex.setValue(model.routeSegmentsIndex.getValue()-1);
        if(model.routeSegmentsIndex.getValue() <= 0)
            binding.previousSegmentButton.setEnabled(false);

        if(model.routeSegmentsIndex.getValue() < model.routeSegments.size()-1)
            binding.nextSegmentButton.setEnabled(true);

        updateRouteEvents();
        updateCurrentMapSegment();

    }

    /**
     * Swaps the drawn route for currentPolylineOptions and animates to cameraUpdate.
     */
    @UiThread
    void loadMap(){

        if(currentPolylineOptions == null)
            return;

        try {
            // Old lines are removed first, so only the current segment stays on the map.
            if(currentPolylines.size() != 0) {
                for (Polyline p : currentPolylines){
                    p.remove();
                }
                currentPolylines.clear();
            }
            for(PolylineOptions options : currentPolylineOptions){
                Log.d("TripReview", options.hashCode()+"");
                currentPolylines.add(googleMap.addPolyline(options));
            }

            // Caps zoom at 17, so a short segment's tight bounds do not zoom in past that level.
            googleMap.setMaxZoomPreference(17F);
            // The map container is made visible only once there is a camera move to show.
            if(cameraUpdate != null) {
                googleMap.animateCamera(cameraUpdate);
                binding.mapContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int dpToPx(int dp) {
        // Rounds the density-scaled value: 16 dp is 32 px at density 2.0 and 24 px at 1.5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
