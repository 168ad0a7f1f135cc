/*
 * Holds the summary values of one cruising stretch, each set by the caller. It turns them into a
 * score that rises with mean speed around 45, falls by one per zero crossing, and scales with
 * magnitude and with the square of road smoothness.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class CruisingEvent {

    private ArrayList<Float> angles ;
    private float meanMagnitude, meanSpeed, roadSmoothness;
    private int zeroCrossings;
    private LatLng startPoint, endPoint;
    private Long startTime, stopTime;

    public CruisingEvent(){
        angles = new ArrayList<>();
    }

    public void setAngles(ArrayList<Float> angles) {
        this.angles = angles;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setMeanMagnitude(float meanMagnitude) {
        this.meanMagnitude = meanMagnitude;
    }

    public void setMeanSpeed(float meanSpeed) {
        this.meanSpeed = meanSpeed;
    }

    public void setRoadSmoothness(float roadSmoothness) {
        this.roadSmoothness = roadSmoothness;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
    }

    public void setZeroCrossings(int zeroCrossings) {
        this.zeroCrossings = zeroCrossings;
    }

    public ArrayList<Float> getAngles() {
        return angles;
    }

    public float getMeanMagnitude() {
        return meanMagnitude;
    }

    public float getMeanSpeed() {
        return meanSpeed;
    }

    public float getRoadSmoothness() {
        return roadSmoothness;
    }

    public int getZeroCrossings() {
        return zeroCrossings;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public float getCruisingScore(){
        // A logistic term in mean speed plus one, minus the zero crossings: at 45 it gives
        // 2/(1+1)+1 = 2, at 25 about 1.24, and three crossings at 45 make it -1.
        float multiplier = (float)(2/(Math.exp((45-meanSpeed)/10)+1) + 1) - zeroCrossings;
        // Magnitudes below 1 are raised to 1, so a small magnitude cannot shrink the score.
        float temp = multiplier * (meanMagnitude < 1 ? 1 : meanMagnitude) * roadSmoothness * roadSmoothness;
        // Positive scores are doubled and negative ones are kept as they are. For example,
        // multiplier 2 with smoothness 0.8 gives 1.28 and then 2.56, while -1 gives -0.64.
        return  temp > 0 ? temp*2 : temp;
    }
}
