/*
 * Runs a vehicle calibration screen: it starts the sensor and OBD services, sends the chosen OBD
 * address one second later, and builds a DataCollector that a MeasurementsReceiver is attached to.
 * The collector reports back through DataCollectorHandler messages keyed by arg1, which pause or
 * resume a background countdown thread and count completed stops. Once the connected flag, the
 * finished countdown and the stop target are all set, the start button stops the collector and
 * starts its calculation. The calculation-complete message reveals the back button, and a back
 * press returns the collector's results as RESULT_OK when it reports it has calculated.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.MeasurementsReceiver;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.DataCollector;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCObdService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCSensorService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.vehicle_calibration)
public class VehicleCalibration extends AppCompatActivity {

    private final static String TAG = "VehicleCalibrationFrag";

    /**
     * Request code a caller puts in the "requestCode" extra to have vehicle setup read from the
     * intent; it is also echoed back in the result intent.
     */
    public static final int CAR_CALIBRATION = 11;

    // Message types sent by the DataCollector (msg.arg1)
    private static final int COUNTDOWN_TIMER_MESSAGE = 0;
    private static final int STOPS_COUNTER_MESSAGE = 1;
    private static final int CALCULATION_COMPLETE_MESSAGE = 2;
    private static final int CAN_BUS_CONNECTED_MESSAGE = 3;

    /**
     * Application context from the App singleton, used by the handler to show the connection
     * toast.
     */
    private final Context context = App.getInstance().getApplicationContext();
    /**
     * Set to true by connected(), which afterViews() calls; the start button checks it.
     */
    private boolean isConnected = false;

    /**
     * Countdown length in milliseconds: 300000 / 60000 = 5 minutes.
     */
    private long countDownInitial = 300000; //5min
    /**
     * Volatile because the countdown thread reads it every 100 ms while the handler writes it on
     * the main thread; while false the thread keeps sleeping without decrementing, so the timer
     * pauses.
     */
    private volatile boolean countDownActive = false;
    /**
     * Written on the UI thread when the countdown reaches zero; one of the three conditions for
     * starting the calculation.
     */
    private boolean countDownComplete = false;
    private boolean stopsComplete = false;
    /**
     * Number of stops required; currentStops counts up to it in the handler.
     */
    private int totalStops = 4;
    private int currentStops = 0;
    /**
     * Armed when the collector reports a false stop message, so the next true message counts one
     * stop; consecutive true messages therefore count only once.
     */
    private boolean detectStop = false;

    /**
     * Toggled on each tap of the main layout, alongside the horizontal mirror of calibrationMain.
     */
    private boolean hudMode = false; // True = reversed screen
    private Thread countDownThread;
    private DataCollector dataCollector;
    private MeasurementsReceiver measurementsReceiver;

    @ViewById
    ConstraintLayout calibrationMain;

    @ViewById
    LinearLayout requirements;

    @ViewById
    TextView countDown;

    @ViewById
    TextView stopsStatic;

    @ViewById
    TextView stops;

    @ViewById
    Button calibrationBack;

    @ViewById
    Button startCalibrationButton;

    @ViewById
    AppCompatTextView messageText;

    /**
     * Created in the field initializer so it exists before onCreate builds the DataCollector that
     * is given it; it holds the activity only weakly.
     */
    private final DataCollectorHandler dataCollectorHandler = new DataCollectorHandler(VehicleCalibration.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting Services and Connections
        String obdAddress = getIntent().getStringExtra("obd");
        // A missing "obd" extra marks the result as cancelled in advance, but setup still
        // continues and startRecording skips sending the address.
        if (obdAddress == null) setResult(RESULT_CANCELED, null);

        // Services are started first; the address is sent one second later on the main thread.
        startServices();

        final String finalObdAddress = obdAddress;
        new Handler().postDelayed(() -> startRecording(finalObdAddress), 1000);

        // The collector gets the handler for its progress messages; the receiver built on it is
        // shut down in onDestroy.
        dataCollector = new DataCollector(dataCollectorHandler);
        measurementsReceiver = new MeasurementsReceiver(dataCollector,this);

        // Vehicle parameters are applied only when the caller asked for CAR_CALIBRATION; absent
        // extras default to tire diameter 0 and 6 gears.
        if (getIntent().hasExtra("requestCode")) {
            int requestCode = getIntent().getIntExtra("requestCode", 0);
            if (requestCode == CAR_CALIBRATION) {

                float VehicleTireDiameter = getIntent().getFloatExtra("Vehicle_tire_diameter",0);
                int VehicleNumOfGears = getIntent().getIntExtra("Vehicle_num_of_gears",6);

                dataCollector.VehicleSetup(VehicleTireDiameter, VehicleNumOfGears);
            }
        }
    }

    /**
     * Starts both services with explicit intents; startService returns without waiting for them to
     * be running.
     */
    private void startServices() {
        final Intent sensor = new Intent(this, GCSensorService.class);
        startService(sensor);

        final Intent obs = new Intent(this, GCObdService.class);
        startService(obs);
    }

    /**
     * Logs the address ("null" when absent) and, only when present, passes it to
     * ServiceUtils.sendIntent with "obd_selected_address" and the "obd" key.
     */
    private void startRecording(String obdAddress) {
        Log.d("Obd",String.valueOf(obdAddress));
        if (obdAddress != null)
            ServiceUtils.sendIntent(this, "obd_selected_address", "obd", obdAddress);
    }

    /**
     * Runs once the view fields are bound; connected() is called here unconditionally, so the
     * connection flag is set as soon as the screen is shown.
     */
    @AfterViews
    public void afterViews() {
        setupViews();
        setupScreenAlwaysOn();

        connected();
    }

    /**
     * Keeps the screen on through the root layout and sets window brightness to 1F, the top of the
     * 0..1 range.
     */
    private void setupScreenAlwaysOn() {
        //Set as Always ON
        calibrationMain.setKeepScreenOn(true);
        //Set to max brightness
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1F;
        getWindow().setAttributes(layoutParams);
    }

    protected void setupViews() {
        requirements.setVisibility(View.INVISIBLE);

        // Set the CountDown
        countDown.setTextColor(Color.WHITE);
        // Example: 300000 ms gives 300000 / 60000 = 5, shown "05", and (300000 % 60000) / 1000 =
        // 0, shown "00".
        String minutes = String.format("%02d", (countDownInitial / 60000));
        String seconds = String.format("%02d", (countDownInitial % 60000) / 1000);
        countDown.setText(getString(R.string.CalibrationCountDown, minutes, seconds));

        // The thread keeps its own remaining-time counter, starting at countDownInitial, and
        // decrements it only while countDownActive is true.
        countDownThread = new Thread(new Runnable() {
            private long currentmillis = countDownInitial;
            @Override
            public void run() {
                while (currentmillis > 0) {
                    try {
                        // Ticks every 100 ms, so 300000 ms needs 3000 active ticks; inactive ticks
                        // only sleep.
                        Thread.sleep(100);
                        if (countDownActive) {
                            currentmillis -= 100;

                            // View updates are posted to the UI thread; for example, 61900 ms left
                            // shows minutes 61900 / 60000 = 1 and seconds 1900 / 1000 = 1, i.e.
                            // "01" and "01".
                            runOnUiThread(() -> {
                                        String minutes = String.format("%02d", (currentmillis / 60000));
                                        String seconds = String.format("%02d", (currentmillis % 60000) / 1000);
                                        countDown.setText(getString(R.string.CalibrationCountDown, minutes, seconds));
                                    }
                            );
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Interruption, as onDestroy does, ends the thread without marking the
                        // countdown complete.
                        return;
                    }
                }
                // Reached only when the counter hits zero; the display resets to the initial
                // length in green and countDownComplete is set on the UI thread.
                runOnUiThread(() -> {
                            String minutes = String.format("%02d", (countDownInitial / 60000));
                            String seconds = String.format("%02d", (countDownInitial % 60000) / 1000);
                            countDown.setText(getString(R.string.CalibrationCountDown, minutes, seconds));
                            countDown.setTextColor(Color.GREEN);
                            countDownComplete = true;
                        }
                );

            }
        });

        countDownThread.start();


        // Set the Stops requirement
        stopsStatic.setText(getString(R.string.calibration_stops_static, totalStops));
        stops.setTextColor(Color.WHITE);
        stops.setText(getString(R.string.calibration_stops, currentStops, totalStops));

        // Set Connection Message text
        messageText.setText(R.string.obd_not_connected);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX so the size is not scaled a second
        // time.
        final float TEXT_SIZE = getResources().getDimension(R.dimen.message_textsize);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);

        // Set start button
        startCalibrationButton.setOnClickListener(v -> {
            // Taps are ignored until connected, countdown finished and stop target reached; then
            // collection is stopped before calculating, and the in-progress message stays until
            // the handler's calculation-complete message.
            if (isConnected && countDownComplete && stopsComplete) {
                dataCollector.stop();
                dataCollector.calculate();

                startCalibrationButton.setVisibility(View.INVISIBLE);
                messageText.setText(R.string.During_Calculation);
                messageText.setVisibility(View.VISIBLE);
                requirements.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Bound to the back button, which becomes visible after the calculation completes; it goes
     * through onBackPressed so the result is set.
     */
    @Click(R.id.calibrationBack)
    void Back() {
        onBackPressed();
    }

    /**
     * Bound to taps anywhere on the root layout; multiplying scaleX by -1 mirrors the whole screen
     * and a second tap restores it.
     */
    @Click(R.id.calibrationMain)
    public void swapHUDMode() {
        hudMode = !hudMode; // Swap
        calibrationMain.setScaleX(calibrationMain.getScaleX() * -1);
    }

    /**
     * On the calibration-details action, reapplies tire diameter and gear count to the collector
     * with the same defaults as onCreate.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"onReceive");
            if (intent.getAction().equals("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.vehiclecalibration.VEHICLE_CALIBRATION_DETAILS")) {
                dataCollector.VehicleSetup(intent.getFloatExtra("Vehicle_tire_diameter", 0),intent.getIntExtra("Vehicle_num_of_gears", 6));
            }
        }
    };
    /**
     * Marks the connection, swaps the not-connected message for the requirements panel, and hides
     * the system bars in sticky immersive mode.
     */
    protected void connected() {
        isConnected = true;
        messageText.setVisibility(View.INVISIBLE);
        requirements.setVisibility(View.VISIBLE);

        final View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Static with a weak reference so queued messages do not keep the activity reachable; messages
     * arriving after the activity is collected are dropped.
     */
    private static class DataCollectorHandler extends Handler {
        private final WeakReference<VehicleCalibration> mActivity;
        DataCollectorHandler(VehicleCalibration calibrationActivity) {
            mActivity = new WeakReference<>(calibrationActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleCalibration calibrationActivity = mActivity.get();
            if (calibrationActivity != null) {
                boolean responseMessage;
                // arg1 selects the message type, and every handled case reads msg.obj as a
                // Boolean.
                switch (msg.arg1) {
                    case CAN_BUS_CONNECTED_MESSAGE:
                        responseMessage = (Boolean) msg.obj;
                        if (responseMessage) {
                            ServiceUtils.showLongToast(calibrationActivity.context, calibrationActivity.getResources().getString(R.string.connected));
                        }
                        break;
                    case COUNTDOWN_TIMER_MESSAGE:
                        responseMessage = (Boolean) msg.obj;
                        // True resumes and false pauses the countdown thread.
                        calibrationActivity.countDownActive = responseMessage;
                        break;
                    case STOPS_COUNTER_MESSAGE:
                        responseMessage = (Boolean) msg.obj;
                        // Stops are counted on a false-then-true edge: with the sequence false,
                        // true, true, false, true, detectStop arms, counts 1, ignores the repeat,
                        // re-arms and counts 2.
                        if (responseMessage){
                            if (calibrationActivity.detectStop) {
                                calibrationActivity.currentStops++;
                                calibrationActivity.detectStop = false;
                                calibrationActivity.stops.setText(calibrationActivity.getString(R.string.calibration_stops, calibrationActivity.currentStops, calibrationActivity.totalStops));
                                // Uses >= so stops past the target keep the requirement complete
                                // while the displayed count keeps rising.
                                if (calibrationActivity.currentStops >= calibrationActivity.totalStops) {
                                    calibrationActivity.stopsComplete = true;
                                    calibrationActivity.stops.setTextColor(Color.GREEN);
                                }
                            }
                        } else {
                            calibrationActivity.detectStop = true;
                        }
                        break;
                    case CALCULATION_COMPLETE_MESSAGE:
                        responseMessage = (Boolean) msg.obj;
                        // The back button appears only on a true result; false leaves the
                        // calculating message in place.
                        if (responseMessage) {
                            calibrationActivity.messageText.setText(R.string.Calculation_Complete);
                            calibrationActivity.calibrationBack.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shuts down the receiver and interrupts the countdown thread, which then exits through its
     * InterruptedException path.
     */
    @Override
    public void onDestroy() {
        measurementsReceiver.onDestroy();
        countDownThread.interrupt();
        super.onDestroy();
    }

    /**
     * Reapplies the same immersive flags as connected() each time the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Returns the first non-loopback address of the requested family, treating an address without
     * ':' as IPv4. IPv6 results lose any '%' zone suffix and are upper-cased, e.g. "fe80::1%wlan0"
     * becomes "FE80::1". Returns "" when none matches or on any exception.
     */
    private static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String address = addr.getHostAddress();
                        boolean isIPv4 = address.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return address;
                        } else {
                            if (!isIPv4) {
                                int delim = address.indexOf('%'); // drop ip6 zone suffix
                                return delim<0 ? address.toUpperCase() : address.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the recording stop intent first, then finishes with RESULT_OK and the results when the
     * collector has calculated.
     */
    @Override
    public void onBackPressed() {
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.recording.STOP");

        Intent intent = new Intent();
        if (dataCollector.isCalculated()) {
            Bundle extras = new Bundle();
            // The gear-ratio result travels as a Serializable under "Cluster_Results", next to the
            // four acceleration and deceleration limits, the CAR_CALIBRATION code and the
            // calibrated action.
            extras.putSerializable("Cluster_Results", dataCollector.gearRatiosResult());
            intent.putExtras(extras);
            intent.putExtra("Min_Acceleration", dataCollector.getMinAcceleration());
            intent.putExtra("Max_Acceleration", dataCollector.getMaxAcceleration());
            intent.putExtra("Min_Deceleration", dataCollector.getMinDeceleration());
            intent.putExtra("Max_Deceleration", dataCollector.getMaxDeceleration());

            intent.putExtra("requestCode", CAR_CALIBRATION);
            intent.setAction("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.vehiclecalibration.VEHICLE_CALIBRATED");

            setResult(RESULT_OK, intent);

            super.onBackPressed();
        }

        // Without a completed calculation the caller gets RESULT_CANCELED with no data.
        if (!isConnected || !dataCollector.isCalculated()) {
            setResult(RESULT_CANCELED, null);
            super.onBackPressed();
        }
    }

}
