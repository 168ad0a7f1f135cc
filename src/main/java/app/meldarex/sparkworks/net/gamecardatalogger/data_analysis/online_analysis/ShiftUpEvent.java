/*
 * Evaluates one upshift on a background thread started by the constructor. It finds the highest
 * rpm in the ten seconds before the gear change was detected and measures how long rpm took to
 * climb from below 2000 to that peak. It then posts a message with arg1 1 to the report handler:
 * obj 1 for an optimal shift, -1 for a bad one.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class ShiftUpEvent{

    static final int previousValues = 20;

    /**
     * Volatile and written last in findRPMSpike, so a thread that reads calculated as true also
     * sees the finished rpm and timing fields.
     */
    private volatile boolean calculated = false, optimal = false;
    private int rpmSpike, gearFrom, gearTo;
    private long timeGearChangeDetected, timeForShift, timeRpmSpike;
    private ArrayList<TimedDataElement<Integer>> lastRpms;
    private Handler reporthandler;

    public ShiftUpEvent(int gearFrom, int gearTo, long timeGearChangeDetected, ArrayList<TimedDataElement<Integer>> lastRpms, Handler reporthandler) {
        this.gearFrom = gearFrom;
        this.gearTo = gearTo;
        this.timeGearChangeDetected = timeGearChangeDetected;
        this.lastRpms = lastRpms;
        this.reporthandler = reporthandler;


        new Thread(this::findRPMSpike).start();
    }

    int getShiftRPM(){
        return rpmSpike;
    }

    long getShiftDuration(){
        return timeForShift;
    }

    long getShiftTime(){ return timeRpmSpike; }

    int getGearFrom(){
        return gearFrom;
    }

    int getGearTo(){
        return gearTo;
    }

    private void findRPMSpike(){

        // lastRpms must hold at least one sample; the search starts from the newest sample and
        // walks backward.
        int spikeIndex = lastRpms.size()-1;
        rpmSpike = lastRpms.get(spikeIndex).getData();
        // Set to the detection time and not changed by the search below.
        timeRpmSpike = timeGearChangeDetected;

        // find spike
        for (int i = lastRpms.size()-2; i >= 0; --i){
            if (timeGearChangeDetected - lastRpms.get(i).getTime() > 10000) break; // if older than 10 secs then exit
            // Strict comparison keeps the newest sample among equal peaks.
            if (rpmSpike < lastRpms.get(i).getData()) {
                rpmSpike = lastRpms.get(i).getData();
                spikeIndex = i;
            }
        }

        // find time
        if (rpmSpike > 2000) {
            for (int i = spikeIndex-1; i >= 0; --i) {
                if (lastRpms.get(i).getData() < 2000) {
                    // For example, 1800 rpm at 0 ms and a 2300 rpm peak at 1200 ms give 1200 ms,
                    // which isOptimal accepts. If no earlier sample is below 2000, the duration
                    // stays 0.
                    timeForShift = lastRpms.get(spikeIndex).getTime() - lastRpms.get(i).getTime();
                    break;
                }
            }
        }
        else {
            // Peaks of 2000 or less get a fixed 500 ms.
            timeForShift = 500;
        }

        Message msg = new Message();
        msg.arg1 = 1;
        if (isOptimal(rpmSpike, timeForShift)) {
            optimal = true;
            msg.obj = 1;
            reporthandler.sendMessage(msg);
        }
        else if (isBad(rpmSpike, timeForShift)){
            msg.obj = -1;
            reporthandler.sendMessage(msg);
        }

        calculated = true;
    }

    boolean isCalculated(){
        return calculated;
    }

    boolean isOptimal(){
        return optimal;
    }

    // static checkers
    public static boolean isBad(int rpm, long time){
        return rpm > 2700 && time >= 2000;
    }

    public static boolean isOptimal(int rpm, long time){
        return rpm > 2000 && rpm < 2500 &&  time < 2500;
    }
}
