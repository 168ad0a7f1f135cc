/*
 * Collects speed, rpm and acceleration samples for one braking episode, then classifies it when
 * finish is called. finish fixes the stop time and duration and sorts the new acceleration samples
 * into four bands using static thresholds shared by all events. It then posts a message with arg1
 * 0 to the report handler: obj -1 for an abrupt brake, 1 for a smooth one, and no message
 * otherwise.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class BrakingEvent {

    static final int PREVIOUS_VALUES = 5;

    // thresholds
    static float softEngineBrake, hardEngineBrake, pedalBrake, emergencyBrake;

    // timing variables
    private long startTime; // beginning of event
    private long stopTime; // end of event
    private long duration; // timespan of event in milliseconds

    // event end condition
    private boolean finished = false;

    // variables for recording impact
    private boolean calculated = false; // whether or not impact has been calculated
    private int previousSize = 0; // index of the first acceleration value considered when calculating impact
    private float softEnginePC = 0, hardEnginePC = 0, pedalBrakePC = 0, emergencyBrakePC = 0; // results of impact

    // the data the braking event accumulates
    private ArrayList<TimedDataElement<Integer>> speedData, rpmData;
    private ArrayList<TimedDataElement<Double>> accelerationData;

    private Handler reportHandler;

    /**
     * addData appends to these three lists directly, so the caller's lists grow along with the
     * event.
     */
    public BrakingEvent(long startTime, ArrayList<TimedDataElement<Integer>> speedData, ArrayList<TimedDataElement<Integer>> rpmData,
                        ArrayList<TimedDataElement<Double>> accelerationData, Handler reportHandler){
        this.startTime = startTime;
        this.speedData = speedData;
        this.rpmData = rpmData ;
        this.accelerationData = accelerationData;
        this.reportHandler = reportHandler;
        // One less than the acceleration list's starting size, or 0 if it is empty, so the last
        // sample recorded before the event is also banded; for example, 5 earlier samples give 4.
        previousSize = this.accelerationData.size() <= 0 ? this.accelerationData.size() : this.accelerationData.size()-1;
    }

    void addData(long time, int speed, int rpm, double acceleration){
        stopTime = time; // keep the latest time
        speedData.add(new TimedDataElement<>(speed, time));
        rpmData.add(new TimedDataElement<>(rpm, time));
        accelerationData.add(new TimedDataElement<>(acceleration, time));
        // While samples arrive, the duration is held at no less than 500 ms; finish recomputes it
        // without that floor.
        duration = (stopTime - startTime) > 500 ? stopTime - startTime : 500;
    }

    boolean isAbruptBrake(){
        long lastTime = accelerationData.isEmpty() ? startTime : Math.min(startTime, accelerationData.get(0).getTime());
        double weightedSum = 0;
        for (int i = 0; i < accelerationData.size(); ++i){
            if (accelerationData.get(i).getData() < 0){
                // Logistic weight that grows as deceleration deepens: at -2 it is 6/(e^-2+1) ≈
                // 5.29, and at 0 it is about 0.015.
                double weight = 6/(Math.exp(6+4*accelerationData.get(i).getData())+1);
                // Each negative sample adds acceleration times the milliseconds since the previous
                // negative sample, or since the earlier of the start time and the first sample
                // time, so longer and harder braking drives the sum further below zero.
                weightedSum+=(accelerationData.get(i).getData()*(accelerationData.get(i).getTime()-lastTime)*weight);
                lastTime = accelerationData.get(i).getTime();
            }
        }

        return weightedSum < ((6/(Math.exp(6+6.0*pedalBrake)+1))*1.5)*pedalBrake*3000;
    }

    private boolean isSmooth(){
        return ((softEnginePC + hardEnginePC) >= (pedalBrakePC + emergencyBrakePC)*1.2)
                && (softEnginePC >= hardEnginePC*0.8)
                && ((speedData.size() > 0 ? speedData.get(speedData.size()-1).getData() <= 10 : true));
    }

    boolean isFinished(){
        return finished;
    }

    void finish(){
        finished = true;
        // An event that never received data is given a nominal 500 ms span.
        stopTime = stopTime == 0 ? startTime + 500 : stopTime;
        duration = stopTime-startTime;
        calculateFactors();

        Message msg = new Message();
        msg.arg1 = 0;
        // The abrupt check runs first, so an event that is both abrupt and smooth reports only -1.
        if (this.isAbruptBrake()){
            msg.obj = -1;
            reportHandler.sendMessage(msg);
        }
        else if (this.isSmooth()){
            msg.obj = 1;
            reportHandler.sendMessage(msg);
        }
    }

    long getDuration() {
        return duration;
    }

    long getStartTime() {
        return startTime;
    }

    long getStopTime(){
        return stopTime;
    }

    float[] getFactors(){
        return new float[]{softEnginePC, hardEnginePC, pedalBrakePC, emergencyBrakePC};
    }

    boolean isCalculated() {
        return calculated;
    }

    private void calculateFactors(){
        int softEngineBKz = 0, hardEngineBKz = 0, pedalBKz = 0, emergencyBKz = 0;
        if (accelerationData.size() > previousSize){
            for (int i = previousSize; i < accelerationData.size(); ++i){
                // Bands are tested in the order emergency, pedal, hard engine. A value at or above
                // hardEngineBrake counts as soft engine braking only if it lies strictly between
                // softEngineBrake and zero; otherwise it is not counted.
                if (accelerationData.get(i).getData() < BrakingEvent.emergencyBrake) emergencyBKz++;
                else if (accelerationData.get(i).getData() < BrakingEvent.pedalBrake) pedalBKz++;
                else if (accelerationData.get(i).getData() < BrakingEvent.hardEngineBrake) hardEngineBKz++;
                else if (accelerationData.get(i).getData() > BrakingEvent.softEngineBrake && accelerationData.get(i).getData() < 0) softEngineBKz++;
            }
        }

        float sumOfAreas = (float)(softEngineBKz + hardEngineBKz + pedalBKz + emergencyBKz);
        // With no counted samples, the fractions keep their earlier values, which are zero for a
        // fresh event.
        if (sumOfAreas != 0){
            softEnginePC = softEngineBKz/sumOfAreas;
            hardEnginePC = hardEngineBKz/sumOfAreas;
            pedalBrakePC = pedalBKz/sumOfAreas;
            emergencyBrakePC = emergencyBKz/sumOfAreas;
        }

        calculated = true;
    }
}
