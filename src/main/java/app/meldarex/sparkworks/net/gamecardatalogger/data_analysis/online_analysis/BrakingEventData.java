/*
 * Plain holder for a braking event's four band fractions, its duration, and its start and stop
 * times.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

public class BrakingEventData{

    public float[] factors;
    public long duration, startTime, stopTime;

    public BrakingEventData(float[] factors, long duration, long startTime, long stopTime){
        this.factors = factors;
        this.duration = duration;
        this.startTime = startTime;
        this.stopTime =stopTime;
    }
}
