/*
 * Records a session to two files in a "meldarex" folder on external storage: a CSV file with one
 * row per sensor reading, and an XML file with the session's start and stop times and the
 * web-service measurements. A broadcast receiver registered in onCreate drives all of it. A START
 * broadcast opens both writers and writes their headers, update broadcasts append lines, and STOP
 * writes the XML closing tags, closes the writers and broadcasts the files' shared base name.
 * Sensor readings become GCDataLine rows in stampAndSend, which adds the last known position and
 * the cached traffic, weather and risk values, so no row is written before a location arrives. The
 * receiver runs on the main thread, so the shared fields are read and changed from one thread.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.riskengine.RiskEngineResult;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCDataLine;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model.Forecast;
import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GCFileLoggerService extends Service {

    private static final String TAG = "GCFileLoggerService";
    /**
     * Returned to every bound client. LocalBinder hands back this instance so clients in the same
     * process can call it directly.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Starts true, so updates that arrive before the first START pass this check but find no open
     * writer and only log a warning. After STOP it is false, and every action except START is
     * ignored.
     */
    private boolean active = true;
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdfDate;
    private SimpleDateFormat sdfTime;
    private Location lastLocation;
    /**
     * The difference between the device clock and the location's own time at the moment the fix
     * arrived. It is set together with lastLocation, so it is non-null whenever lastLocation is.
     */
    private Long lastLocationTimeOffset;
    /**
     * The most recent traffic, weather and risk values, copied onto every later CSV row. STOP does
     * not clear them, so they carry over into the next session.
     */
    private FlowSegmentData lastFlowSegmentData;
    private Forecast lastForecast;
    private RiskEngineResult lastRisk;
    /**
     * Kept after STOP so its base name can be reported. Both files share that base name.
     */
    private File dataFileCSV;
    private File dataFileXML;
    /**
     * Null while no session is open. Every append checks for null and logs a warning instead of
     * writing.
     */
    private FileWriter writerCSV;
    private FileWriter writerXML;
    private GCFileLoggerService thisService;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            // START passes even when the service is inactive, because it is what opens a new
            // session.
            if (active || "app.meldarex.sparkworks.net.meldarex.recording.START".equals(action)) {
                switch (action) {
                    case "app.meldarex.sparkworks.net.meldarex.recording.START":
                        Log.d(TAG, "START_ACTION");
                        File path = new File(Environment.getExternalStorageDirectory(),
                                "meldarex" // Folder name on SD card.
                        );
                        active = true;
                        if (!path.exists()) {
                            Log.i(TAG, String.valueOf(path.mkdirs()));
                        }
                        // The base name for both files comes from sdf, whose time part uses
                        // hyphens, for example "T14-05-09". The name therefore contains no colons.
                        String name = sdf.format(new Date());
                        dataFileCSV = new File(path, name + ".csv");
                        dataFileXML = new File(path, name + ".xml");
                        // An IOException from either constructor skips the header writes. It is
                        // reported to the crash-reporting library and to logcat.
                        try {
                            writerCSV = new FileWriter(dataFileCSV);
                            writerXML = new FileWriter(dataFileXML);
                            // The CSV column header is the file's first line, and the GCDataLine
                            // rows written later follow it.
                            appendTextLogNoPrefix(GCDataLine.headerString());
                            initializeXMLLogFile();
                        } catch (IOException e) {
                            Mint.logException(e);
                            Log.e(TAG, e.getMessage(), e);
                        }
                        break;
                    case "app.meldarex.sparkworks.net.meldarex.recording.STOP":
                        Log.d(TAG, "STOP_ACTION");
                        // Cleared first, so any broadcast handled after this point is dropped
                        // unless it is a START.
                        active = false;
                        // Must run before the writers are closed and nulled, because
                        // appendTextLogXML needs the open XML writer.
                        finalizeXMLLogFile();
                        try {
                            if (writerCSV != null) {
                                writerCSV.flush();
                                writerCSV.close();
                            }
                            if (writerXML != null) {
                                writerXML.flush();
                                writerXML.close();
                            }
                            writerCSV = null;
                            writerXML = null;
                        } catch (IOException e) {
                            Mint.logException(e);
                            Log.e(TAG, e.getMessage(), e);
                        }
                        // No START has been handled yet, so there is no file name to report.
                        if (dataFileCSV == null) {
                            break;
                        }
                        // Strips the extension, so "name.csv" becomes "name". The position > 0
                        // test keeps a name whose only dot is its first character, such as ".csv",
                        // whole instead of emptying it.
                        String filename = dataFileCSV.getName();
                        int position = filename.lastIndexOf(".");
                        if (position > 0) {
                            filename = filename.substring(0, position);
                        }
                        // The base name goes out under the "filename" extra. It identifies both
                        // the CSV file and the XML file.
                        ServiceUtils.sendIntent(thisService,
                                "app.meldarex.sparkworks.net.meldarex.recording.FILE_WRITTEN_ACTION", "filename", filename);
                        break;
                    case "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE":
                        Log.d(TAG, "SENSOR_UPDATE_ACTION");
                        // A location only refreshes the cache and the clock offset and writes no
                        // row itself. Each other extra present in the same intent produces its own
                        // row, in the order below.
                        if (intent.hasExtra("location")) {
                            lastLocation = (Location) intent.getExtras().get("location");
                            // Example: a fix stamped 10,000 ms that arrives when the device clock
                            // reads 10,250 gives an offset of 250.
                            lastLocationTimeOffset = System.currentTimeMillis() - lastLocation.getTime();
                        }
                        if (intent.hasExtra("accelerometer")) {
                            float[] values = (float[]) intent.getExtras().get("accelerometer");
                            logDataAccelerometer(values);
                        }
                        if (intent.hasExtra("heartrate")) {
                            int values = (Integer) intent.getExtras().get("heartrate");
                            logHeartRateData(values);
                        }
                        if (intent.hasExtra("rr-interval")) {
                            double values = (Double) intent.getExtras().get("rr-interval");
                            logRRInterval(values);
                        }
                        if (intent.hasExtra("obd")) {
                            GCObdExtra obdData = (GCObdExtra) intent.getExtras().get("obd");
                            logObdData(obdData);
                        }
                        if (intent.hasExtra("gear")) {
                            String value = (String) intent.getExtras().get("gear");
                            logGear(value);
                        }
                        break;
                    case "app.meldarex.sparkworks.net.meldarex.recording.WS.UPDATE":
                        Log.d(TAG, "WS_UPDATE_ACTION");
                        // Measurement strings go straight into the XML file, one per line, between
                        // the start time and the stop time.
                        if (intent.hasExtra("ws_measurement")) {
                            String value = (String) intent.getExtras().get("ws_measurement");
                            appendTextLogXML(value);
                        }
                        break;
                    case "app.meldarex.sparkworks.net.meldarex.activity.UPDATE":
                        Log.d(TAG, "LOG_BENCHMARK_ACTION");
                        if (intent.hasExtra("loggerMessage") || intent.hasExtra("activity")) {
                            // When both extras are present, "loggerMessage" is used.
                            String message = (String) intent.getExtras().get(intent.hasExtra("loggerMessage") ? "loggerMessage" : "activity");
                            if (message != null) {
                                // Lines starting with "#" mark free-text notes among the CSV rows.
                                // "calibrated" is written as "# calibrated", while "#done" is
                                // written unchanged.
                                if (message.startsWith("#")) {
                                    appendTextLogNoPrefix(message);
                                } else {
                                    appendTextLogNoPrefix("# " + message);
                                }
                            }
                        }
                        break;
                    // Risk results are only cached here. They produce no row of their own but
                    // appear on rows written later.
                    case "com.kitesolution.riskcalculator.action":
                        if (intent.hasExtra("riskLevel")) {
                            RiskEngineResult riskLevel = (RiskEngineResult) intent.getExtras().get("riskLevel");
                            if (riskLevel != null) {
                                Log.i(TAG, riskLevel.toString());
                                logRiskEngineData(riskLevel);
                            }
                        }
                        break;
                    case "app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE":
                        // A traffic update is written as its own row and also cached for later
                        // rows.
                        if (intent.hasExtra("traffic")) {
                            FlowSegmentData value = (FlowSegmentData) intent.getExtras().get("traffic");
                            if (value != null) {
                                Log.i(TAG, value.toString());
                                logDataTraffic(value);
                            }
                        }
                        break;
                    case "app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE":
                        // A weather forecast is written as its own row and also cached for later
                        // rows.
                        if (intent.hasExtra("weather")) {
                            Forecast forecast = (Forecast) intent.getExtras().get("weather");
                            if (forecast != null) {
                                Log.i(TAG, forecast.toString());
                                logWeatherForecast(forecast);
                            }
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        thisService = this;
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss", getResources().getConfiguration().locale);
        sdfDate = new SimpleDateFormat("dd-MM-yyyy", getResources().getConfiguration().locale);
        sdfTime = new SimpleDateFormat("HH:mm", getResources().getConfiguration().locale);
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.meldarex.sparkworks.net.meldarex.recording.START");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.recording.STOP");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.recording.traffic.UPDATE");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.recording.weather.UPDATE");
        filter.addAction("com.kitesolution.riskcalculator.action");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.recording.WS.UPDATE");
        filter.addAction("app.meldarex.sparkworks.net.meldarex.activity.UPDATE");
        // From API 33 the receiver must state whether it is exported, and RECEIVER_NOT_EXPORTED
        // limits it to this app's own broadcasts. Earlier versions instead require senders to hold
        // ServiceUtils.RECEIVER_PERMISSION, and the null scheduler runs onReceive on the main
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(actionReceiver, filter, ServiceUtils.RECEIVER_PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first means no further broadcast can open or write to a session while the
        // writers are being closed.
        unregisterReceiver(actionReceiver);
        // The closing tags are written only when an XML session is still open, that is, when the
        // service is destroyed without a STOP. After a STOP the writer is null, and finalizing
        // would only log warnings.
        if (writerXML != null) {
            finalizeXMLLogFile();
        }
        closeWriter(writerCSV);
        closeWriter(writerXML);
        writerCSV = null;
        writerXML = null;
    }

    /**
     * Errors while closing are reported but not rethrown. So when closing the CSV writer fails,
     * the XML writer is still closed afterwards.
     */
    private void closeWriter(FileWriter writer) {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Mint.logException(e);
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }


    /**
     * Adds a new line of text to the text log file.
     *
     * @param s the line of text to append
     */
    private void appendTextLogNoPrefix(String s) {
        if (writerCSV != null) {
            try {
                writerCSV.append(s).append("\n");
            } catch (IOException e) {
                // Appending to a writer that is already closed raises an IOException with the
                // message "Stream closed". That case is dropped silently, while other errors go to
                // crash reporting and logcat.
                if (!"Stream closed".equals(e.getMessage())) {
                    Mint.logException(e);
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        } else {
            Log.w(TAG, "Received update to CSV file but no file is open");
        }
    }

    /**
     * Rows are dropped with a warning until the first location arrives, because both the timestamp
     * and the coordinates depend on it. Traffic, weather and risk are attached only once each has
     * been received.
     */
    private void stampAndSend(GCDataLine data) {
        if (lastLocation != null) {
            data.setTimestamp(getOffsetedTime());
            data.setLatitude(lastLocation.getLatitude());
            data.setLongitude(lastLocation.getLongitude());
            if (lastFlowSegmentData != null)
                data.setTrafficData(lastFlowSegmentData);
            if (lastForecast != null)
                data.setWeatherData(lastForecast);
            if (lastRisk != null)
                data.setRiskData(lastRisk);
            appendTextLogNoPrefix(data.toString());
        } else {
            Log.w(TAG, "No lastLocation found!");
        }
    }

    /**
     * Retrieve the time that will be used as a timestamp.
     * <p/>
     * The current time is shifted by the offset between the device clock and the time of the last
     * received location update.
     *
     * @return offseted time
     */
    private long getOffsetedTime() {
        // Continuing the example, an offset of 250 and a clock reading of 12,000 give a timestamp
        // of 11,750. This puts the row on the location's time base.
        return System.currentTimeMillis() - lastLocationTimeOffset;
    }

    /**
     * Logs a set of Accelerometer data in CSV format.
     *
     * @param values The set of values from the accelerometer
     */
    private void logDataAccelerometer(float[] values) {
        // Expects at least three values, x, y and z in that order. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        GCDataLine data = new GCDataLine();
        data.setAccX(values[0]);
        data.setAccY(values[1]);
        data.setAccZ(values[2]);
        stampAndSend(data);
    }

    private void logHeartRateData(int values) {
        GCDataLine data = new GCDataLine();
        data.setHeartRate(values);
        stampAndSend(data);
    }

    private void logRRInterval(double values) {
        GCDataLine data = new GCDataLine();
        data.setRrInterval(values);
        stampAndSend(data);
    }

    private void logObdData(GCObdExtra obdData) {
        GCDataLine data = new GCDataLine();
        data.setObdData(obdData);
        stampAndSend(data);
    }

    private void logGear(String value) {
        GCDataLine data = new GCDataLine();
        data.setGear(value);
        stampAndSend(data);
    }

    private void logDataTraffic(FlowSegmentData values) {
        GCDataLine data = new GCDataLine();
        data.setTrafficData(values);
        // Cached after being set on this row, so later rows from other sensors carry the same
        // traffic data until the next traffic update.
        lastFlowSegmentData = values;
        stampAndSend(data);
    }

    private void logWeatherForecast(Forecast forecast) {
        GCDataLine data = new GCDataLine();
        data.setWeatherData(forecast);
        // Cached like the traffic data, so later rows carry this forecast until the next one
        // arrives.
        lastForecast = forecast;
        stampAndSend(data);
    }

    private void logRiskEngineData(RiskEngineResult values) {
        // Nothing is written here. The value is attached to rows produced by later readings
        // through stampAndSend.
        lastRisk = values;
    }



    /**
     * Writes the beginning of the XML log file.
     */
    private void initializeXMLLogFile() {
        // The order matters: the declaration first, then the opening session tag, then the start
        // time. finalizeXMLLogFile later writes the matching stop time and closing tag.
        appendTextLogXML(getXmlHeader());
        appendTextLogXML(openXMLSession());
        appendTextLogXML(getXMLStartTime());
    }

    /**
     * Writes the end of the XML log file.
     */
    private void finalizeXMLLogFile() {
        appendTextLogXML(getXMLStopTime());
        appendTextLogXML(closeXMLSession());
    }

    private String getXMLStartTime() {
        // Epoch milliseconds from the device clock, not the location-offset time used for CSV
        // rows.
        return "<start_time>" + System.currentTimeMillis() + "</start_time>";
    }

    private String getXMLStopTime() {
        return ("<stop_time>" + System.currentTimeMillis() + "</stop_time>");
    }

    /**
     * Adds a new line of text to the XML log file.
     *
     * @param s the line of text to append
     */
    private void appendTextLogXML(String s) {
        if (writerXML != null) {
            try {
                writerXML.append(s).append("\n");
            } catch (IOException e) {
                if (!"Stream closed".equals(e.getMessage())) {
                    Mint.logException(e);
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        } else {
            Log.w(TAG, "Received update to XML file but no file is open");
        }
    }

    private String closeXMLSession() {
        return "</session>";
    }

    private String getXMLDummyCoins() {
        return "<session_coins>1002</session_coins>";
    }

    private String getXMLDummyPoints() {
        return "<session_points>213</session_points>";
    }

    private String getXmlHeader() {
        return "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";
    }

    private String openXMLSession() {
        return "<session>";
    }

    /**
     * Lets a client in the same process reach this service instance through the IBinder returned
     * by onBind.
     */
    private class LocalBinder extends Binder {
        GCFileLoggerService getService() {
            return GCFileLoggerService.this;
        }
    }
}
