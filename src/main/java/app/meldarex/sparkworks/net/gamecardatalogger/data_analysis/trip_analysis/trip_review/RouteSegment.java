/*
 * Collects one stretch of a trip: GPS points with timestamps, ecoscore and aggressiveness samples
 * with their time and position, speed and rpm values, and route events. The review-model builder
 * fills it row by row and then calls synchronize once. That call turns the points into pairs of
 * coloured map polylines, one pair per ecoscore sample, and grows a bounds builder with every
 * drawn point.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

/**
 * Class that represents a segment of the route.
 */
public class RouteSegment {
    private Long startTime;
    private Long endTime;
    /**
     * gpsPoints and gpsPointsTimestamps are parallel lists, filled together by addLatLng;
     * synchronize reads them by the same index.
     */
    private ArrayList<LatLng> gpsPoints;
    private ArrayList<Long> gpsPointsTimestamps;
    /**
     * ecoscores, ecoscoreTimes and ecoscoreGpsPoints are parallel; the position may be null when
     * the CSV row had no coordinates.
     */
    private ArrayList<Float> ecoscores;
    private ArrayList<Long> ecoscoreTimes;
    private ArrayList<LatLng> ecoscoreGpsPoints;
    private ArrayList<Float> aggressivenesses;
    private ArrayList<Long> aggressivenessTimes;
    private ArrayList<LatLng> aggressivenessGpsPoints;
    private ArrayList<Integer> speeds;
    private ArrayList<Integer> rpms;
    private ArrayList<RouteEvent> events;
    /**
     * Receives only the points kept after simplification in synchronize, so it stays empty until
     * synchronize runs.
     */
    private LatLngBounds.Builder builder;
    /**
     * Two entries per ecoscore sample, an outline followed by a narrower inline on the same
     * points.
     */
    private ArrayList<PolylineOptions> polylineOptions;

    private double distance;

    public ArrayList<RouteEvent> getEvents() {
        return events;
    }

    public LatLngBounds.Builder getBuilder() {
        return builder;
    }

    public ArrayList<PolylineOptions> getPolylineOptions() {
        return polylineOptions;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public RouteSegment(){
        this.gpsPoints = new ArrayList<>();
        this.gpsPointsTimestamps = new ArrayList<>();
        this.ecoscores = new ArrayList<>();
        this.ecoscoreTimes = new ArrayList<>();
        this.ecoscoreGpsPoints = new ArrayList<>();
        this.aggressivenesses = new ArrayList<>();
        this.aggressivenessTimes = new ArrayList<>();
        this.aggressivenessGpsPoints = new ArrayList<>();
        this.speeds = new ArrayList<>();
        this.rpms = new ArrayList<>();
        // 0 marks the start time as unset; the builder sets it from the first row carrying a
        // timestamp.
        this.startTime = 0L;
        this.endTime = 0L;
        this.events = new ArrayList<>();
        this.builder = new LatLngBounds.Builder();
        this.polylineOptions = new ArrayList<>();
        this.distance = 0;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void addSpeedValue( int value){
        this.speeds.add(value);
    }

    public void addRpmValue(int value){
        this.rpms.add(value);
    }

    public void addLatLng(LatLng latlng, long timestamp){
        this.gpsPoints.add(latlng);
        this.gpsPointsTimestamps.add(timestamp);
    }

    public void addEvent(RouteEvent event){
        this.events.add(event);
    }

    public void addEcoscore(float value, long time, LatLng loc){
        this.ecoscores.add(value);
        this.ecoscoreTimes.add(time);
        this.ecoscoreGpsPoints.add(loc);
    }

    public void addAggressiveness(float value, long time, LatLng loc){
        this.aggressivenesses.add(value);
        this.aggressivenessTimes.add(time);
        this.aggressivenessGpsPoints.add(loc);
    }

    /**
     * Synchronizes the segment GPS coordinates with the ecoscore that was recorded
     * at a certain time.
     */
    public void synchronize(){
        int j = 0;
        ArrayList<LatLng> routePart = new ArrayList<>();
        for( int i=0; i<this.ecoscoreTimes.size(); i++ ){
            while( j<this.gpsPointsTimestamps.size() && this.gpsPointsTimestamps.get(j) <= this.ecoscoreTimes.get(i) ){
                routePart.add( this.gpsPoints.get(j) );
                j++;
            }
            // routePart holds only the points of the current ecoscore interval, starting from the
            // last point of the previous interval so the polylines stay connected.
            routePart = new ArrayList<>(PolyUtil.simplify(routePart, 0.00001));
            for(LatLng point : routePart){
                this.builder.include(point);
            }
            // The colour comes from the ecoscore of the sample that closes this interval.
            int[] colors = getSegmentColors(this.ecoscores.get(i));
            this.polylineOptions.add(new PolylineOptions().addAll(routePart).color(colors[0]).width(17.f));
            this.polylineOptions.add(new PolylineOptions().addAll(routePart).color(colors[1]).width(8.5f));
            // An interval with no points still adds two empty polylines, and the next interval
            // then starts without a carried-over point.
            LatLng lastPoint = routePart.isEmpty() ? null : routePart.get(routePart.size() - 1);
            routePart = new ArrayList<>();
            if( lastPoint != null ){
                routePart.add(lastPoint);
            }
        }
    }

    /**
     * Returns the color for each ecoscore interval
     */
    private int[] getSegmentColors(float value) {
        int[] colors = new int[2];
        if( value >= 80 ){
            colors[0] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_high_outline);
            colors[1] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_high_inline);
        }else if( value >= 60 ){
            colors[0] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_medium_high_outline);
            colors[1] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_medium_high_inline);
        }else if( value >= 40 ){
            colors[0] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_medium_low_outline);
            colors[1] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_medium_low_inline);
        }else{
            colors[0] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_low_outline);
            colors[1] = App.getInstance().getApplicationContext().getResources().getColor(R.color.ecoscore_low_inline);
        }

        return colors;
    }

    /**
     * The list is created in the constructor, so the null branch only matters if it is ever
     * replaced; the builder uses this count to close a segment after 10 events.
     */
    public int getEventsSize() {
        if(this.events == null)
            return 0;

        return this.events.size();
    }

    public void addEvents(ArrayList<RouteEvent> events) {
        this.events.addAll(events);
    }
}
