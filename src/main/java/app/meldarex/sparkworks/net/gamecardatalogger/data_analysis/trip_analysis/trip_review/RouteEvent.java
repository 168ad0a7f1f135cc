/*
 * Holds one trip event: a fixed type code, optional start and stop times and locations, and detail
 * data for braking or shift-up events. The type chosen in the constructor decides which detail
 * field can be set or read. Times and locations stay null until the code that builds the review
 * model fills them in.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.trip_analysis.trip_review;

import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.BrakingEventData;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.ShiftUpEventData;

import com.google.android.gms.maps.model.LatLng;

/**
 * Class that represents a trip event.
 * The type selects the kind of event: braking (0), shift up (1), coasting (2) or spinning (3).
 */
public class RouteEvent {

    /**
     * Fixed at construction: 0 braking, 1 shift up, 2 coasting, 3 spinning; it gates the two
     * detail-data accessors below.
     */
    private int type;

    /**
     * Boxed Long times so that null means "not yet known"; the model builder skips events whose
     * start time is null and only fills a location while it is still null.
     */
    private LatLng startLoc;
    private Long startTime;
    private LatLng stopLoc;
    private Long stopTime;

    public int getType() {
        return type;
    }

    public LatLng getStartLoc() {
        return startLoc;
    }

    public LatLng getStopLoc() {
        return stopLoc;
    }

    public void setStartLoc(LatLng startLoc) {
        this.startLoc = startLoc;
    }

    public void setStopLoc(LatLng stopLoc) {
        this.stopLoc = stopLoc;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
    }

    private ShiftUpEventData shiftUpEventData;
    private BrakingEventData brakingEventData;

    public RouteEvent(int type){
        this.type = type;
    }

    /**
     * Returns null for any event that is not type 1, even if a value was somehow stored.
     */
    public ShiftUpEventData getShiftUpEventData() {
        return type == 1 ? shiftUpEventData : null;
    }

    /**
     * Silently ignored unless the type is 1, so callers must construct the event with type 1
     * before attaching shift-up data.
     */
    public void setShiftUpEventData(ShiftUpEventData shiftUpEventData) {
        if (type == 1)
            this.shiftUpEventData = shiftUpEventData;
    }

    public BrakingEventData getBrakingEventData() {
        return type == 0 ? brakingEventData : null;
    }

    /**
     * Silently ignored unless the type is 0; a braking event built with another type would keep
     * null braking data.
     */
    public void setBrakingEventData(BrakingEventData brakingEventData) {
        if (type == 0)
            this.brakingEventData = brakingEventData;
    }

    public String getDetails(){
        switch (type){
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            default:
                return "";
        }
    }

    public int getEcoscoreChange(){
        switch (type){
            case 0: // brake event
                return 0;
            case 1: // shift up event
                return 0;

            case 2: // coast event
                return 0;
            case 3: // spin event
                return 0;
            default:
                return 0;
        }
    }
}
