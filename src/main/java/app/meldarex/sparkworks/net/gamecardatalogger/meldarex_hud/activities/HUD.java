/*
 * Starts the logging, location, sensor and device services. A second later it sends the selected
 * device addresses, the vehicle's gear settings and the two START broadcasts. In afterViews the
 * gauges, the risk indicator, the five draggable widgets and the hints register handlers with
 * OnlineAnalysis, one per request number. The stop button and Back share one path: it pauses the
 * measurements, closes the analysis, takes the loot, sends STOP and waits for the FILE_WRITTEN
 * broadcast, whose receiver sets the result and finishes. recording and stopRequested let START
 * and STOP meet in either order, and stopping lets the stop path run only once.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.MeasurementsReceiver;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.OnlineAnalysis;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.MissionTracker;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.HintsManager;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.AggressivenessMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.GaugeBase;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.ResizableNDraggableBehaviour;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.WidgetBase;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.EcoscoreMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.FuelMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.GMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.LPMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.OptimalShiftUpMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.RiskLevelMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.SmoothBrakingMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Speedometer;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Tacometer;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.XPMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.digitalspeedometer;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.ecoscore;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.fuelconsumption;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.gearindicator;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.rpmindicator;
import app.meldarex.sparkworks.net.gamecardatalogger.service.EventLoggerService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCFileLoggerService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCFusedLocationService_;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCGearService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCMiBandService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCObdService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCPolarService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCRiskService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCSensorService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCWSService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Live driving screen: records the trip, shows the analysis on the gauges and, on stop, returns
 * the trip's rewards (4 trip, 3 mission, 1 daily mission, 2 lootbox) with the log file name.
 */
@EActivity(R.layout.activity_hud)
public class HUD extends AppCompatActivity {

    /**
     * Device addresses passed in by the caller; a null one means that device is not used, and for
     * miband and polar it also keeps their service from starting.
     */
    @Extra
    String obd;

    @Extra
    String miband;

    @Extra
    String polar;

    @ViewById
    RelativeLayout hudMain;

    @ViewById
    Speedometer speedometer;

    @ViewById
    Tacometer tacometer;

    @ViewById
    GMeter gMeter;

    @ViewById
    FuelMeter fuelMeter;

    @ViewById
    EcoscoreMeter ecoscoreMeter;

    @ViewById
    AggressivenessMeter aggressivenessMeter;

    @ViewById
    XPMeter xpMeter;

    @ViewById
    LPMeter lpMeter;

    @ViewById
    OptimalShiftUpMeter optimalShiftUpMeter;

    @ViewById
    SmoothBrakingMeter smoothBrakingMeter;

    @ViewById
    ImageView riskIndicator;

    @ViewById
    FrameLayout hints;

    @ViewById
    RelativeLayout hudEcoscore;

    @ViewById
    RelativeLayout hudGearIndicator;

    @ViewById
    RelativeLayout hudFuelConsumption;

    @ViewById
    RelativeLayout hudRpmIndicator;

    @ViewById
    RelativeLayout hudDigitalSpeedometer;

    @ViewById
    Button hudStop;

    private OnlineAnalysis onlineAnalysis;
    private MeasurementsReceiver measurementsReceiver;
    private MissionTracker missionTracker;
    // The handlers below hold their owners weakly, so the owners are kept here
    private HintsManager hintsManager;
    private RiskLevelMeter riskLevelMeter;
    /**
     * Filled by setupWidget so that onDestroy can release every widget.
     */
    private final ArrayList<WidgetBase> widgets = new ArrayList<>();

    /**
     * Set by onPause, so onResume resumes the measurements only after a real pause and not on the
     * first resume.
     */
    private boolean paused = false;
    /**
     * Keeps onBackPressed from running twice and tells onDestroy that fileWrittenReceiver was
     * registered.
     */
    private boolean stopping = false;
    /**
     * What onlineAnalysis.finalizeSession returned; it joins the rewards only when positive.
     */
    private int loot = 0;
    private boolean missionCompleted = false;
    /**
     * recording is set once START has gone out and stopRequested once the stop path has run;
     * whichever of the two comes second sends STOP, so STOP goes out once and never before START.
     */
    private boolean recording = false;
    private boolean stopRequested = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startServices();
        // The services register their receivers once created, so the devices and START follow
        // a second later
        new Handler().postDelayed(this::startRecording, 1000);

        // OnlineAnalysis needs a Looper, and its settings go to the XML handler that
        // MeasurementsReceiver registers, so initialize comes last
        onlineAnalysis = new OnlineAnalysis(this);
        measurementsReceiver = new MeasurementsReceiver(onlineAnalysis, this);
        onlineAnalysis.initialize();
        missionTracker = new MissionTracker(onlineAnalysis, this);
    }

    private void startServices() {
        startService(new Intent(this, GCFileLoggerService.class));
        startService(new Intent(this, GCFusedLocationService_.class));
        startService(new Intent(this, GCSensorService.class));
        startService(new Intent(this, GCObdService.class));
        startService(new Intent(this, GCGearService.class));
        startService(new Intent(this, GCRiskService.class));
        startService(new Intent(this, GCWSService.class));
        startService(new Intent(this, EventLoggerService.class));
        // The optional device services start only when their address extra was given; the others
        // always start.
        if (miband != null) startService(new Intent(this, GCMiBandService.class));
        if (polar != null) startService(new Intent(this, GCPolarService.class));
    }

    /**
     * Runs on the main thread from the delayed post; the device addresses and gear settings go out
     * before the two START broadcasts.
     */
    private void startRecording() {
        if (obd != null)
            ServiceUtils.sendIntent(this, "obd_selected_address", "obd", obd);
        if (miband != null)
            ServiceUtils.sendIntent(this, "miband_selected_address", "miband", miband);
        if (polar != null)
            ServiceUtils.sendIntent(this, "polar_selected_address", "polar", polar);
        sendGearSettings();
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.recording.START");
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.ws.START");
        recording = true;
        // A stop that came during the first second is carried out now that START has gone out.
        if (stopRequested) sendStop();
    }

    private void sendStop() {
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.recording.STOP");
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.ws.STOP");
    }

    /**
     * Hands the selected vehicle's gearbox to GCGearService.
     */
    private void sendGearSettings() {
        VehicleInfo vehicle = SyncService.getMyVehicle();
        // No vehicle, or one without gear data, sends no SET broadcast at all.
        if (vehicle == null || !vehicle.hasGearInfo()) return;
        Intent intent = new Intent("app.meldarex.sparkworks.net.meldarex.gear.SET");
        intent.putExtra("gearNumber", vehicle.getNumberOfGears());
        intent.putExtra("gearRatios", vehicle.getGearRatiosUnboxed());
        intent.putExtra("gearCalibrated", vehicle.isGearsCalculated());
        intent.putExtra("gearStds", vehicle.getGearStdsUnboxed());
        intent.putExtra("finalDrive", vehicle.getFinalDrive());
        intent.putExtra("tireSize", vehicle.getTyreDiameter());
        sendBroadcast(intent);
    }

    /**
     * Every registerHandler call here needs the onlineAnalysis that onCreate built.
     */
    @AfterViews
    public void afterViews() {
        setupScreenAlwaysOn();

        GaugeBase[] gauges = {speedometer, tacometer, gMeter, fuelMeter, ecoscoreMeter, aggressivenessMeter,
                xpMeter, lpMeter, optimalShiftUpMeter, smoothBrakingMeter};
        // Each gauge names the request numbers it wants, and its handler is registered once for
        // each of them.
        for (GaugeBase gauge : gauges) {
            for (int request : gauge.getRequests()) onlineAnalysis.registerHandler(gauge.getHandler(), request);
        }

        riskLevelMeter = new RiskLevelMeter(riskIndicator);
        for (int request : riskLevelMeter.getRequests()) onlineAnalysis.registerHandler(riskLevelMeter.getHandler(), request);

        // The trailing numbers are the requests each widget's handler is registered for; ecoscore,
        // for example, gets requests 7 and 10.
        setupWidget(new ecoscore(), hudEcoscore, "ecoscore", 7, 10);
        setupWidget(new gearindicator(), hudGearIndicator, "gearindicator", 4, 5);
        setupWidget(new fuelconsumption(), hudFuelConsumption, "fuelconsumption", 1, 9);
        setupWidget(new rpmindicator(), hudRpmIndicator, "rpmindicator", 2);
        setupWidget(new digitalspeedometer(), hudDigitalSpeedometer, "digitalspeedometer", 1);

        hintsManager = new HintsManager(onlineAnalysis.getMyAudioManager(), hints);
        onlineAnalysis.registerHandler(hintsManager.getHintsManagerHandler(), 8);

        // The gauges start from the driver's scores
        onlineAnalysis.updateScoreValues();
    }

    /**
     * Initializes the widget on its layout view, makes it draggable and resizable inside hudMain,
     * and registers its handler for each request number given.
     */
    private void setupWidget(WidgetBase widget, View view, String name, int... requests) {
        widget.initialize(view, name, this);
        widget.setup2UI(new ResizableNDraggableBehaviour(hudMain, this));
        for (int request : requests) onlineAnalysis.registerHandler(widget.getHandler(), request);
        widgets.add(widget);
    }

    private void setupScreenAlwaysOn() {
        hudMain.setKeepScreenOn(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full brightness for this window, on top of keeping the screen on.
        layoutParams.screenBrightness = 1F;
        getWindow().setAttributes(layoutParams);
    }

    @Click(R.id.hudMain)
    public void swapHUDMode() {
        // Mirrors the screen for reading off the windshield
        hudMain.setScaleX(hudMain.getScaleX() * -1);
    }

    @Click(R.id.hudStop)
    void stop() {
        // Stop takes the same path as Back, so the stop steps live in one place.
        onBackPressed();
    }

    /**
     * Does not call super, so Back never simply closes the screen; the activity finishes only from
     * fileWrittenReceiver.
     */
    @Override
    public void onBackPressed() {
        if (stopping) return;
        stopping = true;
        measurementsReceiver.onPause();
        onlineAnalysis.onDestroy();
        // Queued hints would play on the released sounds
        hintsManager.getHintsManagerHandler().removeCallbacksAndMessages(null);
        loot = onlineAnalysis.finalizeSession();
        // Registered before STOP is sent in the post below, so the FILE_WRITTEN broadcast that
        // follows STOP cannot arrive unheard.
        registerReceiver(fileWrittenReceiver, new IntentFilter("app.meldarex.sparkworks.net.meldarex.recording.FILE_WRITTEN_ACTION"));
        // The trip values reach MissionTracker and the XML handler as queued messages, so the
        // rest follows them
        new Handler().post(() -> {
            missionCompleted = missionTracker.finalizeSession();
            measurementsReceiver.finalizeSession();
            // STOP waits for the delayed START when that has not run yet
            stopRequested = true;
            if (recording) sendStop();
        });
    }

    /**
     * GCFileLoggerService names the closed trip log; the rewards go back with it.
     */
    private final BroadcastReceiver fileWrittenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rewards build up in this order: a completed mission with a loot of 2 gives [4, 3,
            // 2], and a trip alone gives [4].
            ArrayList<Integer> rewards = new ArrayList<>();
            rewards.add(4);
            if (missionCompleted) rewards.add(3);
            if (loot > 0) rewards.add(loot);

            Intent result = new Intent("TripRewardAction");
            result.putIntegerArrayListExtra("TripRewardExtra", rewards);
            result.putExtra("filename", intent.getStringExtra("filename"));
            // Intent keys match exactly, so this spelling must be kept wherever the result is
            // read.
            result.putExtra("TripRewardExtraECSOCORE", onlineAnalysis.getTripEcsocore());
            // setResult comes before finish, so the calling activity gets RESULT_OK with this
            // intent.
            HUD.this.setResult(RESULT_OK, result);
            finish();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // This also runs while the stop path is under way, and onResume then leaves the
        // measurements paused.
        measurementsReceiver.onPause();
    }

    @Override
    public void onResume() {
        // After a pause the measurements resume unless the stop path has started, which must keep
        // them paused.
        super.onResume();
        // The constructor has registered it already
        if (paused && !stopping) measurementsReceiver.onResume();

        // Set on every resume, so the HUD goes back to full screen with hidden bars whenever the
        // activity comes back.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onDestroy() {
        // fileWrittenReceiver is registered only on the stop path, and unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (stopping) unregisterReceiver(fileWrittenReceiver);
        measurementsReceiver.onDestroy();
        onlineAnalysis.onDestroy();
        // Releases each widget that setupWidget created.
        for (WidgetBase widget : widgets) widget.onDestroy();
        super.onDestroy();
    }
}
