/*
 * Plain record of one upshift's gears, peak rpm and timings. isOptimal applies the same static
 * rule as ShiftUpEvent, so stored and live shifts are judged alike.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

public class ShiftUpEventData {

    public int gearFrom, gearTo, rpmSpike;
    public long timeRpmSpike, timeForShift;

    public ShiftUpEventData(int gearFrom, int gearTo, int rpmSpike, long timeRpmSpike, long timeForShift){
        this.gearFrom = gearFrom;
        this.gearTo = gearTo;
        this.rpmSpike = rpmSpike;
        this.timeRpmSpike = timeRpmSpike;
        this.timeForShift = timeForShift;
    }

    public boolean isOptimal(){
        return ShiftUpEvent.isOptimal(rpmSpike, timeForShift);
    }
}
