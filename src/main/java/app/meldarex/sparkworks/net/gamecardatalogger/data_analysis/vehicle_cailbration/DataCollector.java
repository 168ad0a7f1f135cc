package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.TimedData;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.TimedDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics.ClusterResults;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics.Statistics;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Collects OBD speed, RPM and throttle samples and turns them into gear ratio clusters and
 * acceleration limits. Every result is posted to the handler as a Message whose arg1 is one of the
 * codes below and whose obj is a Boolean.
 */
public class DataCollector {

    public static final int START_STOP_COUNTDOWN = 0;
    public static final int STOPS = 1;
    public static final int CALCULATIONS_COMPLETE = 2;
    public static final int CONNECTED = 3;
    /**
     * Scales the tire diameter inside the gear ratio formula.
     */
    private static final double EFFECTIVE_TIRE_DIAMETER_FACTOR = 0.90;
    private long CAccelerationtimer = 0;
    private double tireDiameter = 27.3f;
    private double minimumThrottle = 100;
    private int numberOfGears = 6;
    private Handler resultHandler;
    private boolean started = true;
    private boolean calculated = false;
    private boolean connected = false;
    private TimedData<Integer> speedData = new TimedData<>();
    private TimedData<Integer> rpmData = new TimedData<>();
    private TimedData<Double> throttleData = new TimedData<>();
    private TimedData<Double> cAccelerationData = new TimedData<>();
    private ArrayList<Double> gearRatios = new ArrayList<>();
    private double minAcceleration;
    private double maxAcceleration;
    private  double minDeceleration;
    private double maxDeceleration;
    private ClusterResults gMeansResults;

    public DataCollector(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * A diameter of 0 keeps the current value, 27.3 by default. The gear count is always replaced,
     * and extractGearRatios loops until exactly that many centers are found, as long as there are at
     * least that many distinct ratios.
     */
    public void VehicleSetup(float tireDimm, int nGears){
        if (tireDimm != 0)
            tireDiameter = tireDimm;
        numberOfGears = nGears;
    }

    public boolean isCalculated() {
        return calculated;
    }

    /**
     * Runs all calculations on a background thread and notifies the
     * handler when they have been completed.
     */
    public void calculate() {
        // Fields are written on this thread and read from others with no synchronization.
        // gearRatios is filled by stop(), so stop() has to run before this.
        new Thread(() -> {
            extractMinMaxAccelerations();
            ExtractMinMaxDecelerations();
            extractGearRatios();
            // Set before the CALCULATIONS_COMPLETE message, so a receiver of that message sees
            // isCalculated() as true.
            calculated = true;
            for (int i = 0; i < gearRatios.size(); i++)
                Log.d("Gear ratio", String.valueOf(i + 1) + " : " + String.valueOf(gearRatios.get(i)));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.obj = true;
            msg.arg1 = CALCULATIONS_COMPLETE;
            resultHandler.sendMessage(msg);
        }).start();
    }

    public void stop() {
        started = false;
        calculateBatchGearRatios();
    }

    /**
     * This method is responsible for receiving the data filter them and
     * send them to the correct handler.
     *
     * @param obdData new data from the OBD sensor.
     * @param time the time that the data were aquired.
     */
    public void handleOBD(GCObdExtra obdData, long time) {
        // CONNECTED is posted once, on the first sample of any kind.
        if (!connected) {
            connected = true;
            Message msg = new Message();
            msg.obj = connected;
            msg.arg1 = CONNECTED;
            resultHandler.sendMessage(msg);
        }
        // Names not listed here are ignored. A value that does not parse throws
        // NumberFormatException to the caller.
        switch (obdData.getName()) {
            case "Engine RPM":
                handleRPM(Integer.parseInt(obdData.getValue()), time);
                break;
            case "Vehicle Speed":
                handleSpeed(Integer.parseInt(obdData.getValue()), time);
                // Runs after the sample is stored, because it reads the two newest speed entries.
                calculateAcceleration();
                break;
            case "Throttle Position":
                handleThrottle(Double.parseDouble(obdData.getValue()), time);
                break;
        }
    }

    /**
     * Add the new speed data into the corresponding structure.
     * It also checks if the car is stopped or not and notifies
     * the UI.
     *
     * @param data the new speed value from the OBD sensor.
     * @param time the time that the data was aquired.
     */
    private void handleSpeed(int data, long time) {
        speedData.add(data, time);
        // Speed 0 posts STOPS true and speed above 20 posts STOPS false. Speeds from 1 to 20 post
        // no STOPS message.
        if (data == 0){
            Message msg = new Message();
            msg.arg1 = STOPS;
            msg.obj = true;
            resultHandler.sendMessage(msg);
        }
        if (data > 20){
            Message msg = new Message();
            msg.arg1 = STOPS;
            msg.obj = false;
            resultHandler.sendMessage(msg);
        }
        // A countdown message is sent for every sample: false below 5, true from 5 upward.
        if (data < 5){
            Message msg = new Message();
            msg.obj = false;
            msg.arg1 = START_STOP_COUNTDOWN;
            resultHandler.sendMessage(msg);
        }else{
            Message msg = new Message();
            msg.obj = true;
            msg.arg1 = START_STOP_COUNTDOWN;
            resultHandler.sendMessage(msg);
        }
    }

    /**
     * Add the new RPM data into the corresponding structure.
     *
     * @param data the new RPM value from the OBD sensor.
     * @param time the time that the data was aquired.
     */
    private void handleRPM(int data, long time) {
        Log.d("Κολλέκτορας", String.valueOf(data));
        rpmData.add(data, time);
    }

    /**
     * Add the new throttle position data into the corresponding structure.
     * and keep the smallest value.
     * not in use.
     *
     * @param data the new throttle position value from the OBD sensor.
     * @param time the time that the data was aquired.
     */
    private void handleThrottle(double data, long time) {
        Log.d("Κολλέκτορας", String.valueOf(data));
        throttleData.add(data, time);
        // minimumThrottle starts at 100, so it ends as the lowest value seen.
        if (minimumThrottle > data) {
            minimumThrottle = data;
        }
    }

    private void calculateAcceleration(){
        // The first sample has no predecessor. Its 0.0 is stamped with wall-clock time rather than
        // the sample time.
        if (speedData.size() == 1){
            cAccelerationData.add(0.0,System.currentTimeMillis() );
        }
        else{
            long dt = (speedData.getLast().getTime() - speedData.get(speedData.size()-2).getTime());
            // Speed is in km/h and dt in milliseconds, so the result is in m/s². Example: +10 km/h
            // over 1000 ms gives 10 / 3.6 ≈ 2.78. Equal timestamps give an infinite or NaN value.
            double a = (speedData.getLast().getData() - speedData.get(speedData.size()-2).getData()) / ((double)dt *3.6/1000.0);
            cAccelerationData.add(a, speedData.getLast().getTime());
        }
    }

    /**
     * Pairs speed and RPM by list index, not by timestamp, and stops at the shorter list.
     */
    private void calculateBatchGearRatios() {
        ArrayList<TimedDataElement<Integer>> speedDataAll = speedData.getAll();
        ArrayList<TimedDataElement<Integer>> rpmDataAll = rpmData.getAll();
        int speedSize = speedDataAll.size();
        int size;
        int rpmSize = rpmDataAll.size();

        // Find the minimum size between rpm and speed all data
        if (speedSize > rpmSize) {
            size = rpmSize;
        } else {
            size = speedSize;
        }

        for (int i = 0; i < size; i++) {
            // Speeds below 5 are skipped, which also keeps 0 out of the divisor.
            if (speedDataAll.get(i).getData() >= 5) {
                // Example: rpm 3000, diameter 27.3, speed 50 gives 3000·27.3·0.9 / (50·208.86…) ≈
                // 7.06.
                double gearRatio = (rpmDataAll.get(i).getData() * tireDiameter * EFFECTIVE_TIRE_DIAMETER_FACTOR) / ((double) speedDataAll.get(i).getData() * 208.86149876696 ) ;
                gearRatios.add(gearRatio);
            }
        }
    }

    private void extractGearRatios(){
        int distinctRatios = new HashSet<>(gearRatios).size();
        do{
            gMeansResults = Statistics.gMeans(numberOfGears, gearRatios);
        }while(gMeansResults.getCenters().size() != numberOfGears && distinctRatios >= numberOfGears);
        // Puts centers in descending order, with the clusters kept in step.
        gMeansResults.sort();
    }

    public ClusterResults gearRatiosResult(){
        return  gMeansResults;
    }
    public float getMinAcceleration() {
        return (float) minAcceleration;
    }

    public float getMaxAcceleration() {
        return (float) maxAcceleration;
    }

    public float getMinDeceleration() {
        return (float) minDeceleration;
    }

    public float getMaxDeceleration() {
        return (float) maxDeceleration;
    }

    private void extractMinMaxAccelerations(){
        ArrayList<TimedDataElement<Double>> acc = cAccelerationData.getAll();
        minAcceleration = 1000000;
        maxAcceleration = -1000000;
        for (int i =0;i<acc.size();i++){
            // Only samples above 0.07 count. If there are none, min stays 1000000 and max stays
            // -1000000.
            if(acc.get(i).getData() > 0.07)
            {
                if (minAcceleration > acc.get(i).getData()) minAcceleration = acc.get(i).getData();
                if (maxAcceleration < acc.get(i).getData()) maxAcceleration = acc.get(i).getData();
            }
        }
    }

    private void  ExtractMinMaxDecelerations() {
        ArrayList<TimedDataElement<Double>> acc = cAccelerationData.getAll();
        minDeceleration = -10000000;
        maxDeceleration = 10000000;
        for (int i =0;i<acc.size();i++){
            // Only samples below -0.3 count. "min" ends as the value closest to zero and "max" as
            // the most negative. With no such samples the sentinels remain.
            if(acc.get(i).getData() < -0.3)
            {
                if (minDeceleration < acc.get(i).getData()) minDeceleration = acc.get(i).getData();
                if (maxDeceleration > acc.get(i).getData()) maxDeceleration = acc.get(i).getData();
            }
        }
    }
}
