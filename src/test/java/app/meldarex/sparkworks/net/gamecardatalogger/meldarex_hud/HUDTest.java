/*
 * Runs the HUD_ activity under Robolectric and simulates a drive by broadcasting sensor UPDATE
 * intents that carry OBD values, a location, gears and accelerometer readings, then checks what
 * the trip leaves behind: the result intent with rewards and eco-score, and the files in the
 * meldarex folder on external storage. Driver data is seeded into Prefs at the start of each test,
 * and Devices provides the services, which destroyServices tears down after each test. Time moves
 * forward by idling the main looper for set spans, with real sleeps where worker threads need to
 * run.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.HUD_;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.LinearGauge;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Bar;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.FuelMeter;
import app.meldarex.sparkworks.net.gamecardatalogger.service.Devices;
import app.meldarex.sparkworks.net.gamecardatalogger.service.EventLoggerService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCFileLoggerService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCObdService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;

import standin.devices.SimulatedDrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HUDTest {

    /**
     * Every simulated reading is sent with this action, the one the HUD's receiver handles.
     */
    private static final String SENSOR_UPDATE = "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE";

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    /** A driver with scores and no vehicles or missions, as the HUD reads them. */
    private static void driver() {
        // Empty vehicle and mission lists and an empty mission map leave the HUD nothing to show
        // beyond the two scores.
        Prefs.putString("gcdb_driver", "{\"ecoScore\":50.0,\"aggressiveness\":50.0}");
        Prefs.putString("gcdb_vehicles", "[]");
        Prefs.putString("gcdb_driver_missions", "[]");
        Prefs.putString("gcdb_driver_missions_missions", "{}");
    }

    @Test
    public void shortDriveEndsWithTripRewardsAndLogFile() throws Exception {
        driver();
        // The file logger is created directly so the trip's CSV and XML files are written.
        Robolectric.buildService(GCFileLoggerService.class).create();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), HUD_.class).putExtra("obd", "00:1D:A5:68:98:8B");
        HUD_ hud = Robolectric.buildActivity(HUD_.class, start).setup().get();
        idle(1000); // devices, then recording.START

        Location location = new Location("gps");
        location.setLatitude(38.2466);
        location.setLongitude(21.7346);
        location.setTime(System.currentTimeMillis());
        // Sent once before the loop; the later readings carry no location.
        hud.sendBroadcast(new Intent(SENSOR_UPDATE).putExtra("location", location));

        // Laps from 10 to 29 km/h, shifting up through three gears; the eco-score runs at 30 s
        long end = System.currentTimeMillis() + 31500;
        // phase runs 0 to 19, so speed climbs 10 to 29 km/h, throttle 20 to 39, RPM 1200 to 2910,
        // and the gear 1 + phase / 7 is 1 for phases 0 to 6, 2 for 7 to 13 and 3 for 14 to 19.
        for (int i = 0; System.currentTimeMillis() < end; i++) {
            int phase = i % 20;
            obd(hud, "Vehicle Speed", String.valueOf(10 + phase));
            obd(hud, "Throttle Position", String.valueOf(20 + phase));
            obd(hud, "Engine RPM", String.valueOf(1200 + phase * 90));
            hud.sendBroadcast(new Intent(SENSOR_UPDATE).putExtra("gear", String.valueOf(1 + phase / 7))
                    .putExtra("accelerometer", new float[]{0.1f * (phase % 5), 0.2f, 0.1f}));
            // Sleeping 250 ms of real time lets worker threads run, and idling moves the looper's
            // clock on by the same 250 ms.
            Thread.sleep(250);
            idle(250);
        }

        hud.findViewById(R.id.hudStop).performClick();
        // Runs all posted work so the stop finishes the activity and sets its result.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(hud);
        assertTrue(hud.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("TripRewardAction", result.getAction());
        ArrayList<Integer> rewards = result.getIntegerArrayListExtra("TripRewardExtra");
        assertTrue(rewards.contains(4));
        String filename = result.getStringExtra("filename");

        // The files sit in a meldarex folder on Robolectric's external storage and are named by
        // the filename extra plus .csv and .xml.
        File folder = new File(Environment.getExternalStorageDirectory(), "meldarex");
        assertTrue(new File(folder, filename + ".csv").length() > 0);
        String xml = new String(Files.readAllBytes(new File(folder, filename + ".xml").toPath()), "UTF-8");
        // The eco-score and XP handlers got the analysis values
        assertTrue(xml.contains("<ecoscore>"));
        // The session XP must appear as a whole number greater than 0.
        Matcher xp = Pattern.compile("<session_xp>(\\d+)</session_xp>").matcher(xml);
        assertTrue(xp.find());
        assertTrue(Integer.parseInt(xp.group(1)) > 0);
        // The default of -1 makes a missing extra fail the check as well as a score of 0.
        assertTrue(result.getFloatExtra("TripRewardExtraECSOCORE", -1) > 0);
    }

    /** Stop pressed before the delayed recording START still ends the trip with its file. */
    @Test
    public void stopBeforeTheRecordingStartsStillEndsTheTrip() {
        driver();
        Robolectric.buildService(GCFileLoggerService.class).create();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HUD_.class).putExtra("obd", Devices.OBD_ADDRESS);
        HUD_ hud = Robolectric.buildActivity(HUD_.class, start).setup().get();
        // Stop is clicked right after setup, before the looper is idled, so the delayed START is
        // still waiting when the trip ends.
        hud.findViewById(R.id.hudStop).performClick();
        // Idling 1.5 s runs the queued work, the delayed START included.
        idle(1500);

        assertTrue(hud.isFinishing());
        // A filename is still handed back although no readings were sent.
        assertNotNull(shadowOf(hud).getResultIntent().getStringExtra("filename"));
    }

    /** A fuel rate of 8 l/h raises the fuel bar to the scale's "8" label, halfway up its evenly spaced labels. */
    @Test
    public void fuelBarStandsLevelWithItsScaleLabel() throws Exception {
        driver();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HUD_.class).putExtra("obd", Devices.OBD_ADDRESS);
        HUD_ hud = Robolectric.buildActivity(HUD_.class, start).setup().get();
        obd(hud, "Fuel Consumption Rate", "8");
        obd(hud, "Fuel Consumption Rate", "8");
        // Idles 1 s so the gauge's posted updates run before its bars are read.
        idle(1000);

        FuelMeter meter = hud.findViewById(R.id.fuelMeter);
        // dynamicBars is private in LinearGauge, so reflection reads the first bar; its top must
        // sit at half the meter height, within 1 px.
        Field bars = LinearGauge.class.getDeclaredField("dynamicBars");
        bars.setAccessible(true);
        assertEquals(meter.getHeight() * .5f, ((Bar[]) bars.get(meter))[0].getRectF().top, 1f);
    }

    /** The HUD starts the event logger with the other services: the drive's lines and the adapter's PIDs reach its files. */
    @Test
    public void driveIsLoggedWithTheAdaptersPids() throws Exception {
        driver();
        Devices.phone(); // offline: Mixpanel keeps its events
        // The simulated drive starts at the current time.
        Devices.plugElm327(new SimulatedDrive(System.currentTimeMillis()));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HUD_.class).putExtra("obd", Devices.OBD_ADDRESS);
        Robolectric.buildActivity(HUD_.class, start).setup();
        // Robolectric only records startService calls, so each recorded intent is handed to
        // Devices, which runs the event logger and the OBD service; other services are left alone.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            if (name.equals(EventLoggerService.class.getName()))
                Devices.service(EventLoggerService.class, started);
            if (name.equals(GCObdService.class.getName()))
                Devices.service(GCObdService.class, started).startCommand(0, 0);
        }
        idle(1000); // devices, then recording.START

        File folder = new File(Environment.getExternalStorageDirectory(), "meldarex");
        File log = new File(folder, "log.txt"), pids = new File(folder, "pids.txt");
        // Waits up to 20 seconds for both files to get content.
        Devices.idleUntil(() -> log.length() > 0 && pids.length() > 0, 20000);
        // A log line is digits, a tab, then COMMAND, the command and res: with its result.
        assertTrue(Files.readAllLines(log.toPath()).get(0).matches("\\d+\tCOMMAND .+ res: .+"));
        // The first line of pids.txt must be eight upper-case hex digits.
        assertTrue(Files.readAllLines(pids.toPath()).get(0).matches("[0-9A-F]{8}"));
    }

    /**
     * Wraps the name and value in a GCObdExtra under the obd extra, the form in which the HUD
     * receives OBD readings.
     */
    private static void obd(HUD_ hud, String name, String value) {
        hud.sendBroadcast(new Intent(SENSOR_UPDATE).putExtra("obd", new GCObdExtra(name, value)));
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis, running the delayed posts that fall due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }
}
