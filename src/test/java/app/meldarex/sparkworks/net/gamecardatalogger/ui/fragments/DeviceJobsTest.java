/*
 * Drives three device-related screens in Robolectric against a local BackendServer: the add-device
 * OBD scan, the vehicle-calibration activity, which reads an Elm327 driven by a SimulatedDrive
 * through a shadow Bluetooth socket, and the main screen's device list with its Drive button.
 * setUp starts the server, grants the Bluetooth, location and storage permissions, enables the
 * shadow adapter and bonds one device named OBDII at ADDRESS. Tests that need more devices rebond
 * the adapter themselves. tearDown destroys the OBD service only when a test built it, then stops
 * the server. Idling, waiting and opening the main screen reuse VehicleJobsTest's package-private
 * helpers, so both classes must stay in this package.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.AddDeviceActivity;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration.Statistics.ClusterResults;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.HUD_;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.VehicleCalibration_;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCObdService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.GameSession;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.devices.Elm327;
import standin.devices.SimulatedDrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle calibration, the device list with its Drive button and the add-device OBD scan, on an adapter bonded through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Hardware address of the bonded adapter; the scan test, the calibration socket and the "obd"
     * preference are all checked against it.
     */
    private static final String ADDRESS = "00:1D:A5:68:98:8B";
    private BackendServer server;
    /**
     * JUnit makes a new instance per test, so this stays null unless the calibration test creates
     * the service.
     */
    private ServiceController<GCObdService> obdService;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on a free port, and backend rewrites server_base_url so
        // the app calls that port.
        server = GameSession.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens' runtime permission checks succeed without any request
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes code that checks for FEATURE_BLUETOOTH_LE see BLE as available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice obd = adapter.getRemoteDevice(ADDRESS);
        shadowOf(obd).setName("OBDII");
        // A one-device bonded set; the scan test replaces it with two devices before opening its
        // screen.
        shadowOf(adapter).setBondedDevices(Collections.singleton(obd));
    }

    @After
    public void tearDown() {
        // Guarded because only the calibration test assigns obdService.
        if (obdService != null) obdService.destroy();
        server.stop();
    }

    @Test
    public void obdScanListsTheBondedAdaptersAndSavesTheChosenAddress() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice second = adapter.getRemoteDevice("00:1D:A5:00:00:02");
        shadowOf(second).setName("OBDII second");
        // LinkedHashSet keeps insertion order, so the ADDRESS device should come first and row 0
        // should read OBDII.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(adapter.getRemoteDevice(ADDRESS), second)));
        AddDeviceActivity add = Robolectric.setupActivity(AddDeviceActivity.class);
        add.findViewById(R.id.obdSelect).performClick();
        // Runs the main-looper work posted by the click, which fills the list.
        VehicleJobsTest.idle();
        RecyclerView list = add.findViewById(R.id.recyclerViewObd);
        // The found count is expected to match the two bonded devices.
        assertEquals("2", ((TextView) add.findViewById(R.id.devicesFound)).getText().toString());
        assertEquals("OBDII", ((TextView) list.getChildAt(0).findViewById(R.id.bleName)).getText().toString());
        TextView connect = list.getChildAt(0).findViewById(R.id.bleConnectButton);
        // Choosing the first row should store its address under "obd" and relabel its button as
        // connected.
        connect.performClick();
        assertEquals(ADDRESS, Prefs.getString("obd", null));
        assertEquals(add.getString(R.string.connected), connect.getText().toString());

        // Back returns to the device-type chooser; the Mi Band and Polar choices are only checked
        // for a visible scan button.
        add.onBackPressed();
        add.findViewById(R.id.miBandSelect).performClick();
        VehicleJobsTest.idle();
        assertEquals(View.VISIBLE, add.findViewById(R.id.startScanButton).getVisibility());
        add.onBackPressed();
        add.findViewById(R.id.polarSelect).performClick();
        VehicleJobsTest.idle();
        assertEquals(View.VISIBLE, add.findViewById(R.id.startScanButtonPolar).getVisibility());
    }

    /** Takes about six minutes: the calibration gate wants five minutes of driving and four stops. */
    @Test
    public void calibrationOnTheAdapterFindsTheDrivesGearRatios() throws Exception {
        BluetoothDevice obd = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The shadow socket for this device and service UUID is what the app's connection will
        // use, so the Elm327 is wired to its streams.
        ShadowBluetoothSocket socket = shadowOf(obd.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        // The Elm327 reads whatever the app writes to the socket's output sink and answers through
        // its input feeder; the drive is given a start time 45000 ms before now.
        new Elm327(new SimulatedDrive(System.currentTimeMillis() - 45000)).start(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        // Only create() runs on the service controller, so tearDown's destroy completes its
        // lifecycle.
        obdService = Robolectric.buildService(GCObdService.class).create();
        // Tire diameter comes from SimulatedDrive so computed ratios line up with its GEAR_RATIOS;
        // the gear count of 5 matches the five centers checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleCalibration_.class).putExtra("requestCode", 11)
                .putExtra("Vehicle_tire_diameter", SimulatedDrive.TIRE_DIAMETER).putExtra("Vehicle_num_of_gears", 5).putExtra("obd", ADDRESS);
        VehicleCalibration_ calibration = Robolectric.buildActivity(VehicleCalibration_.class, intent).setup().get();

        View start = calibration.findViewById(R.id.startCalibrationButton);
        // Keeps running 200 ms of main-looper time and clicking start every 200 ms of real time
        // while the button is visible. It gives up after 480000 ms, which is eight minutes.
        for (long end = System.currentTimeMillis() + 480000; start.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(200)) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            start.performClick();
        }
        // The back button appears once calibration has produced a result.
        VehicleJobsTest.await(() -> calibration.findViewById(R.id.calibrationBack).getVisibility() == View.VISIBLE);
        // Leaving the screen sets the activity result that is read below.
        calibration.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(calibration).getResultCode());
        Intent result = shadowOf(calibration).getResultIntent();
        ArrayList<Double> centers = ((ClusterResults) result.getSerializableExtra("Cluster_Results")).getCenters();
        // Each cluster center must be within 10% of FINAL_DRIVE × ratio; for example, a center of
        // 14.0 passes if the expected value lies in 12.6–15.4. This assumes the centers come back
        // in gear order.
        for (int gear = 0; gear < 5; gear++)
            assertEquals(SimulatedDrive.FINAL_DRIVE * SimulatedDrive.GEAR_RATIOS[gear], centers.get(gear), 0.1 * centers.get(gear));
        // Only the signs are checked: acceleration positive, deceleration negative.
        assertTrue(result.getFloatExtra("Max_Acceleration", 0) > 0 && result.getFloatExtra("Max_Deceleration", 0) < 0);
    }

    @Test
    public void deviceListDriveStartsTheHudWithTheSavedAdapter() throws Exception {
        // Stored before main() so the main screen reads the adapter and vehicle at startup.
        Prefs.putString("obd", ADDRESS);
        Prefs.putString("selectedVehicle", "Red car");
        MainActivity2_ main = VehicleJobsTest.main("Red car");
        // The first Drive click shows the device rows rather than leaving the screen.
        main.findViewById(R.id.driveButton).performClick();
        VehicleJobsTest.idle();
        RecyclerView rows = main.findViewById(R.id.devicesRecyclerView);
        // Three device rows are expected, with the OBD adapter first.
        assertEquals(3, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.deviceAddress)).getText().toString().contains(ADDRESS));

        // The second click starts the HUD; one second of main-looper time lets any delayed start
        // run.
        main.findViewById(R.id.driveButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent hud = shadowOf(main).getNextStartedActivity();
        // Skips started intents that have no component until the HUD's explicit intent comes up.
        while (hud.getComponent() == null)
            hud = shadowOf(main).getNextStartedActivity();
        assertEquals(HUD_.class.getName(), hud.getComponent().getClassName());
        // The HUD receives the saved adapter address as its "obd" extra.
        assertEquals(ADDRESS, hud.getStringExtra("obd"));
    }
}
