/*
 * Feeds broadcast sensor, location, OBD, gear and risk-engine data into either an OnlineAnalysis
 * (execution mode) or a DataCollector (calibration mode), and turns analysis results back into XML
 * fragments sent on through ServiceUtils. The constructor used fixes the mode in state, and it
 * decides both which broadcast actions are registered and where each reading is routed.
 * Registration follows the host lifecycle: the constructors register, onPause and onDestroy
 * unregister through the registered flag, and onResume registers again. Results come back as
 * Messages to XMLHandler, where arg1 picks the XML section. XP and LP values are only stored, and
 * are emitted once at finalizeSession. A separate debugging path replays a raw CSV log as sensor
 * broadcasts, paced to the recorded timestamps.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.DataCollector;
import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.RiskEngineResult;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Timer;

public class MeasurementsReceiver {

    private static final java.lang.String TAG = "MeasurementsReceiver";
    //region Receiver Action Codes
    final static int SHIFT_UP = 0;
    /**
     * These codes, with SHIFT_UP above, are compared with Message.arg1 in
     * XMLHandler.handleMessage, so every code must stay distinct. A code with no case there is
     * silently ignored.
     */
    final static int BRAKE_EVENT = 1;
    final static int ACCELERATION_HIST = 2;
    final static int ECOSCORE = 3;
    final static int ECOSCORE_FACTORS = 4;
    final static int XP = 5;
    final static int LP = 6;
    final static int AGGRESSIVENESS_SCORE = 7;
    final static int VEHICLE_NAME = 8;
    final static int CRUISING_EVENT = 9;
    final static int AVERAGE_FUEL_CONSUMPTION = 10;


    /**
     * Only ever cancelled, in onDestroy when non-null; nothing in this class creates it.
     */
    private  Timer debuggingTimer;
    //endregion
    private OnlineAnalysis onlineAnalysis;
    /**
     * Set once by the constructor and never changed. onReceive, onResume and the OBD routing all
     * branch on it.
     */
    private int state;
    private final int CALIBRATION = 1;
    private final int EXECUTION = 2;
    private FlowSegmentData lastFlowSegmentData;
    private Forecast lastForecast;
    private Location lastLocation;
    /**
     * Milliseconds between receiving a location and its fix time. For example, a fix stamped 10000
     * that arrives at 10500 gives 500.
     */
    private Long lastLocationTimeOffset;
    private Context context;
    private InputStream csvInput;
    private BufferedReader reader;
    /**
     * Replay clock: fileFirstTime is the first recorded timestamp, time is the wall-clock start of
     * the replay, and currentFileTime is the timestamp of the row waiting to be sent.
     */
    private long fileFirstTime, time, currentFileTime;
    private boolean fileEnded = false;
    /**
     * True while obdIntent holds a parsed row that has not been broadcast yet. While it is true,
     * the replay stops reading new rows.
     */
    private boolean intentSetted = false;
    private Intent obdIntent;
    // used for gamification
    private int xp,lp;
    /**
     * Guards every unregisterReceiver call. Android throws IllegalArgumentException when a
     * receiver that is not registered is unregistered, so repeated onPause or onDestroy calls stay
     * harmless.
     */
    private boolean registered = false;
    private DataCollector dataCollector;

    /**
     * Execution mode. dataCollector stays null here, so any path that reaches it must check state
     * first.
     */
    public MeasurementsReceiver(OnlineAnalysis onlineAnalysis, Context context) {

        this.onlineAnalysis = onlineAnalysis;
        this.context = context;
        this.state = EXECUTION;

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        actionFilter.addAction("com.kitesolution.riskcalculator.action");
        // actionReceiver is a field initializer, so it is already set when this constructor body
        // runs.
        context.registerReceiver(actionReceiver, actionFilter);
        registered = true;
        // the analysis results are turned into XML sections by the XMLHandler
        this.onlineAnalysis.RegisterXMLHandler(new XMLHandler(this));

    }

    /**
     * Calibration mode. The risk action is not registered and no XMLHandler is created, and
     * onlineAnalysis stays null. Every branch that calls onlineAnalysis is therefore guarded by
     * state == EXECUTION.
     */
    public MeasurementsReceiver(DataCollector dataCollector, Context context) {

        this.dataCollector = dataCollector;
        this.context = context;
        this.state = CALIBRATION;

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        context.registerReceiver(actionReceiver, actionFilter);
        registered = true;

    }

    public void onPause() {
        if(registered) {
            context.unregisterReceiver(actionReceiver);
            registered = false;
        }
    }

    /**
     * Builds the same filter as the constructor for the current mode; the risk action is added
     * only in EXECUTION. The registered flag is set again so a later onPause unregisters.
     */
    public void onResume() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        if (state == EXECUTION) actionFilter.addAction("com.kitesolution.riskcalculator.action");
        context.registerReceiver(actionReceiver, actionFilter);
        registered = true;
    }

    public void onDestroy() {
        if(debuggingTimer != null)
            debuggingTimer.cancel();

        if(registered) {
            context.unregisterReceiver(actionReceiver);
            registered = false;
        }
    }

    //region Data Receiver
    final private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // These fields belong to the anonymous receiver and persist across broadcasts. They
        // throttle how often risk levels are passed on.
        long lastRiskTime = 0;
        RiskEngineResult lastRisk = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            switch (intent.getAction()) {
                case "app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE":
                    // Traffic and weather updates are only logged here. No other code in this
                    // class uses them.
                    if(intent.hasExtra("traffic")) {
                        FlowSegmentData flowSegmentData = (FlowSegmentData) intent.getExtras().get("traffic");
                        if(flowSegmentData != null)
                            Log.i(TAG, flowSegmentData.toString());
                    }
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE":
                    if(intent.hasExtra("weather")) {
                        Forecast forecast = (Forecast) intent.getExtras().get("weather");
                        if(forecast != null)
                            Log.i(TAG, forecast.toString());
                    }
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE": {
                    Log.d(TAG, "SENSOR_UPDATE_ACTION");

                    if(intent.hasExtra("location")) {
                        lastLocation = (Location) intent.getExtras().get("location");
                        // Uses the fix time stamped in the Location itself, so a delayed broadcast
                        // shows up as a larger offset.
                        lastLocationTimeOffset = System.currentTimeMillis() - lastLocation.getTime();
                        // The location is recorded in both modes but is analysed only in execution
                        // mode.
                        if(state == EXECUTION)
                            onlineAnalysis.handleLocation(lastLocation, System.currentTimeMillis());
                    }
                    if(intent.hasExtra("accelerometer") && state == EXECUTION) {
                        float[] acceleration = (float[]) intent.getExtras().get("accelerometer");
                        onlineAnalysis.handleAcceleration(acceleration, System.currentTimeMillis());
                    }
                    if(intent.hasExtra("heartrate") && state == EXECUTION) {
                        int heartRate = (int) intent.getExtras().get("heartrate");
                        onlineAnalysis.handleHeartRate(heartRate, System.currentTimeMillis());
                    }
                    if(intent.hasExtra("rr-interval")) {
                        double rrInterval = (double) intent.getExtras().get("rr-interval");
                    }
                    if(intent.hasExtra("obd")) {
                        GCObdExtra extra = (GCObdExtra) intent.getExtras().get("obd");
                        // Only these seven OBD names are passed on for analysis or calibration.
                        // Any other name is just logged with its value.
                        if(extra.getName().equals("Vehicle Speed") || extra.getName().equals("Engine RPM") ||
                           extra.getName().equals("Throttle Position") ||
                           extra.getName().equals("Intake Manifold Pressure") ||
                           extra.getName().equals("Air Intake Temperature") ||
                           extra.getName().equals("Mass Air Flow") ||
                           extra.getName().equals("Fuel Consumption Rate")) {
                            // The same reading goes to exactly one consumer, chosen by state. In
                            // calibration mode, dataCollector is the one set by the second
                            // constructor.
                            if(state == EXECUTION)
                                onlineAnalysis.handleOBD(extra, System.currentTimeMillis());
                            else
                                dataCollector.handleOBD(extra, System.currentTimeMillis());
                        } else
                            Log.d("LOGMR", extra.getName() + " " + extra.getValue());
                    }
                    if(intent.hasExtra("gear")) {
                        Log.d(TAG, "Gear " + intent.getStringExtra("gear"));
                        if(state == EXECUTION) {
                            // The gear arrives as a string and is parsed to a short. A non-numeric
                            // value throws NumberFormatException inside onReceive.
                            onlineAnalysis.handlerGear(Short.parseShort(intent.getStringExtra("gear")),System.currentTimeMillis());

                        }
                    }
                    break;
                }
                case "com.kitesolution.riskcalculator.action":
                    if(intent.hasExtra("riskLevel")) {
                        RiskEngineResult riskEngineResult = (RiskEngineResult) intent.getExtras().get("riskLevel");
                        // A result is passed on when it is the first, when its level differs from
                        // the last one passed on, or when more than 30000 ms have passed. For
                        // example, the same level at 0 s and again at 20 s passes only once; if it
                        // comes again at 31 s, it passes a second time.
                        if(riskEngineResult != null && (lastRisk == null || riskEngineResult.getRiskLevel() != lastRisk.getRiskLevel() || (System.currentTimeMillis() - lastRiskTime > 30000))) {
                            if(lastRisk != null) {
                                Log.d("MRisk","Risk Level changed from " + lastRisk.getRiskLevel() + " to " + riskEngineResult.getRiskLevel());
                            }
                            lastRisk = riskEngineResult;
                            onlineAnalysis.handleRiskLevel(riskEngineResult.getRiskLevel());
                            // The time is updated only when a result is passed on, so the 30 s
                            // window counts from the last forwarded result, not from the last one
                            // received.
                            lastRiskTime = System.currentTimeMillis();
                        }
                    }
                    break;
            }
        }
    };
    //endregion

    //region XMLUpdate
    public void finalizeSession() {
        // xp and lp hold the last values delivered by XP and LP messages; they are 0 if none
        // arrived.
        String data = "<session_xp>" + String.valueOf(xp) + "</session_xp>\n"
                + "<session_lp>" + String.valueOf(lp) + "</session_lp>\n";

        sendXMLSection(data);
    }

    private void sendXMLSection(String data) {
        // Every XML section leaves through this single broadcast action, with the fragment stored
        // under the ws_measurement extra.
        ServiceUtils.sendIntent(context, "app.meldarex.sparkworks.net.meldarex.recording.WS.UPDATE", "ws_measurement", data, true);
    }

    /**
     * A static nested class holding only a WeakReference, so the queued Handler does not keep the
     * receiver alive. Messages that arrive after the receiver has been collected are dropped.
     */
    private static class XMLHandler extends Handler {

        private WeakReference<MeasurementsReceiver> measurementsReceiverWeakReference;

        XMLHandler(MeasurementsReceiver measurementsReceiver) {
            measurementsReceiverWeakReference = new WeakReference<>(measurementsReceiver);
        }

        @Override
        public void handleMessage(Message msg) {
            MeasurementsReceiver measurementsReceiver = measurementsReceiverWeakReference.get();
            if(measurementsReceiver == null)
                return;

            // arg1 picks the section and obj carries the payload. Its type depends on the case,
            // and a wrong type fails with ClassCastException.
            switch (msg.arg1) {
                case ECOSCORE:
                    String data = "<ecoscore>\n" +
                            "<time>" + System.currentTimeMillis() + "</time>\n" +
                            "<value>" + msg.obj + "</value>\n" +
                            "</ecoscore>\n";
                    measurementsReceiver.sendXMLSection(data);
                    break;
                case ECOSCORE_FACTORS:
                    // The array must have at least five entries, in the order acceleration, shift,
                    // brake, rpm, cruising.
                    double[] factors = (double[]) msg.obj;
                    data = "<Ecoscore_Factors>\n" +
                            "<time>" + System.currentTimeMillis() + "</time>\n" +
                            "<acceleration>" + factors[0] + "</acceleration>\n" +
                            "<shift>" + factors[1] + "</shift>\n" +
                            "<brake>" + factors[2] + "</brake>\n" +
                            "<rpm>" + factors[3] + "</rpm>\n" +
                            "<cruising>" + factors[4] + "</cruising>\n" +
                            "</Ecoscore_Factors>\n";
                    measurementsReceiver.sendXMLSection(data);
                    break;
                case SHIFT_UP:
                    ShiftUpEvent shiftUp = (ShiftUpEvent) msg.obj;
                    // Waits on a new thread, checking every 50 ms until the event is calculated.
                    // This keeps the handler thread free; the section is then sent from that new
                    // thread.
                    new Thread(() -> {
                        while(!shiftUp.isCalculated()) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // An event with any zero field is dropped without sending anything.
                        if(shiftUp.getShiftRPM() == 0 || shiftUp.getGearFrom() == 0 || shiftUp.getGearTo() == 0 || shiftUp.getShiftDuration() == 0 || shiftUp.getShiftTime() == 0)
                            return;
                        String dataShiftUp = "<shift_up>\n" +
                                "<gearFrom>" + shiftUp.getGearFrom() + "</gearFrom>\n" +
                                "<gearTo>" + shiftUp.getGearTo() + "</gearTo>\n" +
                                "<rpm>" + shiftUp.getShiftRPM() + "</rpm>\n" +
                                "<time>" + shiftUp.getShiftTime() + "</time>\n" +
                                "<duration>" + shiftUp.getShiftDuration() + "</duration>\n" +
                                "</shift_up>\n";
                        measurementsReceiver.sendXMLSection(dataShiftUp);
                    }).start();
                    break;
                case BRAKE_EVENT:
                    BrakingEvent brakingEvent = (BrakingEvent) msg.obj;
                    // Unlike SHIFT_UP, this waits on the handler's own thread, so later messages
                    // queue behind it until the braking event is calculated.
                    while(!brakingEvent.isCalculated()) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    float[] factorsBrake = brakingEvent.getFactors();
                    float sumBrake = 0;
                    for(float f : factorsBrake)
                        sumBrake += f;
                    // The event is skipped when any time field is zero or the factors sum to zero.
                    // An empty factor array also sums to zero.
                    if(brakingEvent.getStartTime() == 0 || brakingEvent.getStopTime() == 0 || brakingEvent.getDuration() == 0 || sumBrake == 0)
                        break;
                    String dataBrake = "<brake_event>\n" +
                            "<duration>" + brakingEvent.getDuration() + "</duration>\n";
                    StringBuilder dataBuilder = new StringBuilder(dataBrake);
                    dataBuilder.append("<startTime>");
                    dataBuilder.append(brakingEvent.getStartTime());
                    dataBuilder.append("</startTime>\n");
                    dataBuilder.append("<stopTime>");
                    dataBuilder.append(brakingEvent.getStopTime());
                    dataBuilder.append("</stopTime>\n");
                    dataBuilder.append("<factors>\n");
                    for(float f : factorsBrake) {
                        dataBuilder.append("<element>");
                        dataBuilder.append(f);
                        dataBuilder.append("</element>\n");
                    }
                    dataBuilder.append("</factors>\n");
                    dataBuilder.append("</brake_event>\n");
                    dataBrake = dataBuilder.toString();

                    measurementsReceiver.sendXMLSection(dataBrake);
                    break;
                case ACCELERATION_HIST:
                    // Each int count is widened to float in the loop, so a count of 3 is written
                    // as 3.0.
                    int[] hist = (int[]) msg.obj;
                    StringBuilder dataAccHistBuilder = new StringBuilder("<acceleration_hist>\n" +
                            "<time>" + System.currentTimeMillis() + "</time>\n");
                    dataAccHistBuilder.append("<elements>\n");
                    for(float f : hist) {
                        dataAccHistBuilder.append("<element>");
                        dataAccHistBuilder.append(f);
                        dataAccHistBuilder.append("</element>\n");
                    }
                    dataAccHistBuilder.append("</elements>\n");
                    dataAccHistBuilder.append("</acceleration_hist>\n");
                    String dataAccHist = dataAccHistBuilder.toString();
                    measurementsReceiver.sendXMLSection(dataAccHist);
                    break;
                case VEHICLE_NAME:
                    data = "<vehicle_name>" + msg.obj + "</vehicle_name>\n";
                    measurementsReceiver.sendXMLSection(data);
                    break;
                case XP:
                    // XP and LP only update fields; they reach the output at finalizeSession.
                    measurementsReceiver.xp = (int) msg.obj;
                    break;
                case LP:
                    measurementsReceiver.lp = (int)msg.obj;
                    break;
                case AGGRESSIVENESS_SCORE:
                    data = "<aggressiveness>\n" +
                            "<time>" + System.currentTimeMillis() + "</time>\n" +
                            "<value>" + msg.obj + "</value>\n" +
                            "</aggressiveness>\n";
                    measurementsReceiver.sendXMLSection(data);
                    break;
                case CRUISING_EVENT:
                    // Both points must be non-null, since their latitude and longitude are read
                    // directly.
                    CruisingEvent cruisingEvent = (CruisingEvent) msg.obj;
                    String segment = "<cruising_event>\n" +
                            "<startTime>" + cruisingEvent.getStartTime() + "</startTime>\n" +
                            "<stopTime>" + cruisingEvent.getStopTime() + "</stopTime>\n" +
                            "<startPoint>\n" +
                                "<latitude>" + cruisingEvent.getStartPoint().latitude + "</latitude>\n" +
                                "<longitude>" + cruisingEvent.getStartPoint().longitude + "</longitude>\n" +
                            "</startPoint>\n" +
                            "<endPoint>\n" +
                                "<latitude>" + cruisingEvent.getEndPoint().latitude + "</latitude>\n" +
                                "<longitude>" + cruisingEvent.getEndPoint().longitude + "</longitude>\n" +
                            "</endPoint>\n" +
                            "<roadSmoothness>" + cruisingEvent.getRoadSmoothness() + "</roadSmoothness>\n" +
                            "<zeroCrossings>" + cruisingEvent.getZeroCrossings() + "</zeroCrossings>\n" +
                            "<meanSpeed>" + cruisingEvent.getMeanSpeed() + "</meanSpeed>\n" +
                            "<meanMagnitude>" + cruisingEvent.getMeanMagnitude() + "</meanMagnitude>\n" +
                            "</cruising_event>";
                    measurementsReceiver.sendXMLSection(segment);
                    break;
                case AVERAGE_FUEL_CONSUMPTION:
                    // The value is written as bare text between the tags. obj must be a Double, or
                    // the cast throws.
                    segment = "<average_fuel_consumption>\n" + ((Double)msg.obj).doubleValue() +"\n"+
                            "</average_fuel_consumption>";
                    measurementsReceiver.sendXMLSection(segment);
                    break;
            }
        }
    }
    //endregion

    //region Debugging

    // opens the raw CSV log, skips its header line and takes the first timestamp as reference
    private void initializeFile() {
        // Each call opens a new stream on the raw log resource. The reader and stream opened by an
        // earlier call are replaced without being closed.
        csvInput = this.context.getResources().openRawResource(R.raw.log);
        reader = new BufferedReader(new InputStreamReader(csvInput));
        try {
            reader.readLine();
            // The first line is skipped as a header. The second line's first column becomes the
            // reference timestamp, and that line itself is not replayed.
            fileFirstTime = Long.parseLong(reader.readLine().split(",")[0]);
            currentFileTime = fileFirstTime;
            // The wall-clock start that recorded time is compared against.
            time = System.currentTimeMillis();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // replays the CSV log as sensor broadcasts, keeping the recorded timing
    private void fileDebugHandling() {

        if (!fileEnded) {
            try {
                long csvDifference, realDifference;
                long timeOfCall = System.currentTimeMillis();
                // A pending row is sent once its recorded offset is smaller than the real elapsed
                // time. For example, with fileFirstTime 1000 and a row at 1500, the offset is 500,
                // so the row goes out on the first call made more than 500 ms after the start.
                csvDifference = currentFileTime - fileFirstTime;
                realDifference = timeOfCall - time;
                if (csvDifference < realDifference && intentSetted) {
                    this.context.sendBroadcast(obdIntent);
                    intentSetted = false;
                }
                String line;
                // Reads rows until one yields an intent. Rows with none of the used columns filled
                // are skipped.
                while ((line = reader.readLine()) != null && !intentSetted) {
                    String[] _split = line.split(",");

                    // Columns 3 to 5 hold the accelerometer x, y and z, and column 0 holds the
                    // timestamp.
                    if (_split.length >= 6 && !_split[3].equals("") && !_split[4].equals("") && !_split[5].equals("")) {
                        float accelerationX, accelerationY, accelerationZ;
                        accelerationX = Float.parseFloat(_split[3]);
                        accelerationY = Float.parseFloat(_split[4]);
                        accelerationZ = Float.parseFloat(_split[5]);
                        currentFileTime = Long.parseLong(_split[0]);
                        float[] acceleration = {accelerationX, accelerationY, accelerationZ};

                        obdIntent = new Intent();
                        obdIntent.setAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
                        obdIntent.putExtra("accelerometer", acceleration);
                        intentSetted = true;
                    }
                    // The checks for columns 8, 9 and 10 each replace obdIntent. If a row has both
                    // speed and RPM, only the RPM intent, built later, is kept.
                    if (_split.length >= 9 && !_split[8].equals("")) {
                        currentFileTime = Long.parseLong(_split[0]);
                        GCObdExtra gcObdExtra = new GCObdExtra("Vehicle Speed", _split[8]);
                        obdIntent = new Intent();
                        obdIntent.setAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
                        obdIntent.putExtra("obd", gcObdExtra);
                        intentSetted = true;
                    }
                    if (_split.length >= 10 && !_split[9].equals("")) {
                        currentFileTime = Long.parseLong(_split[0]);
                        GCObdExtra gcObdExtra = new GCObdExtra("Engine RPM", _split[9]);
                        obdIntent = new Intent();
                        obdIntent.setAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
                        obdIntent.putExtra("obd", gcObdExtra);
                        intentSetted = true;
                    }
                    if (_split.length >= 11 && !_split[10].equals("")) {
                        currentFileTime = Long.parseLong(_split[0]);
                        GCObdExtra gcObdExtra = new GCObdExtra("Throttle Position", _split[10]);
                        obdIntent = new Intent();
                        obdIntent.setAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
                        obdIntent.putExtra("obd", gcObdExtra);
                        intentSetted = true;
                    }
                }
                // At end of file, the replay starts again from the top with a fresh time
                // reference, so the log loops.
                if (line == null) {
                    Log.d(TAG, "File reseted");
                    initializeFile();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
    //endregion
}
