/*
 * Runs the recording services end to end under Robolectric. The first test starts the logger,
 * location, sensor, OBD and heart-rate services and selects the OBD adapter and strap by
 * broadcast. It then sends START and feeds a location, motion, a 72 bpm beat and OBD data, waiting
 * on the collected SENSOR_UPDATE intents at each stage. After STOP it checks the single CSV in the
 * meldarex folder and its XML twin. The second test checks that a lone STOP yields no FILE_WRITTEN
 * intent.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import app.meldarex.sparkworks.net.gamecardatalogger.util.GCDataLine;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import standin.devices.HeartRateStrap;
import standin.devices.SimulatedDrive;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    @Test
    public void recordingWritesTripCsvAndXml() throws Exception {
        Devices.phone();
        SimulatedDrive drive = new SimulatedDrive(System.currentTimeMillis() - 8000); // climbing through 36 km/h
        Devices.plugElm327(drive);
        BluetoothDevice strapDevice = Devices.pair(Devices.STRAP_ADDRESS, "Polar H7");
        HeartRateStrap strap = new HeartRateStrap();
        Devices.service(GCFileLoggerService.class, null);
        Devices.service(GCFusedLocationService_.class, null);
        Devices.service(GCSensorService.class, null);
        Devices.service(GCObdService.class, null);
        Devices.service(GCPolarService.class, null);
        // Registered before any broadcast and read later by the idleUntil lambdas, so updates sent
        // while the trip starts are not missed.
        List<Intent> updates = Devices.record(Devices.SENSOR_UPDATE);

        app().sendBroadcast(new Intent("obd_selected_address").putExtra("obd", Devices.OBD_ADDRESS));
        app().sendBroadcast(new Intent("polar_selected_address").putExtra("polar", Devices.STRAP_ADDRESS));
        // Lets the two selection broadcasts be handled before the strap connects and START is
        // sent.
        Devices.idle();
        BluetoothGatt gatt = Devices.connectStrap(strap, strapDevice);
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.START"));
        Devices.idle();

        Devices.locate(drive);
        // Location must reach an update (within 5000) before motion and the beat are fed.
        Devices.idleUntil(() -> updates.stream().anyMatch(i -> i.hasExtra("location")), 5000);
        Devices.shake(drive);
        Devices.beat(strap, gatt, 72);
        // Both readings are needed before STOP, or the CSV checks below could find empty columns.
        Devices.idleUntil(() -> obd(updates, "Vehicle Speed") && obd(updates, "Engine RPM"), 20000);
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.STOP"));
        Devices.idle();

        File dir = new File(Environment.getExternalStorageDirectory(), "meldarex");
        File[] csv = dir.listFiles((d, name) -> name.endsWith(".csv"));
        // Exactly one CSV: a second trip file, or none, fails here.
        assertEquals(1, csv.length);
        List<String> lines = Files.readAllLines(csv[0].toPath());
        assertEquals(GCDataLine.headerString(), lines.get(0));
        // The -1 limit keeps trailing empty fields, so "a,b," splits into three values and the
        // indexes line up with the data rows.
        List<String> header = Arrays.asList(lines.get(0).split(",", -1));
        assertTrue(column(lines, header, "Vehicle Speed").anyMatch(v -> !v.isEmpty()));
        assertTrue(column(lines, header, "Engine RPM").anyMatch(v -> !v.isEmpty()));
        assertTrue(column(lines, header, "Acceleration Y").anyMatch(v -> !v.isEmpty()));
        // Must match the 72 passed to Devices.beat, compared as text.
        assertTrue(column(lines, header, "HeartRate").anyMatch("72"::equals));
        // An empty latitude fails this, so every data row must carry a position; the checks above
        // make sure there are rows.
        assertTrue(column(lines, header, "Latitude").allMatch(v -> v.startsWith("38.24")));

        // The XML twin has the CSV's path with ".csv" swapped for ".xml", e.g. trip.csv becomes
        // trip.xml.
        String xml = new String(Files.readAllBytes(new File(csv[0].getPath().replace(".csv", ".xml")).toPath()));
        assertTrue(xml.contains("<session>") && xml.contains("<start_time>") && xml.trim().endsWith("</session>"));
    }

    /** A STOP with nothing recorded, as vehicle calibration sends on Back, leaves the logger idle. */
    @Test
    public void stopWithoutARecordingWritesNothing() {
        Devices.service(GCFileLoggerService.class, null);
        List<Intent> written = Devices.record("app.meldarex.sparkworks.net.meldarex.recording.FILE_WRITTEN_ACTION");
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.recording.STOP"));
        Devices.idle();
        // An empty list means STOP broadcast no FILE_WRITTEN action.
        assertTrue(written.isEmpty());
    }

    private static boolean obd(List<Intent> updates, String name) {
        // Any "obd" extra that is not a GCObdExtra makes the cast throw instead of being skipped.
        return updates.stream().anyMatch(i -> i.hasExtra("obd") && name.equals(((GCObdExtra) i.getSerializableExtra("obd")).getName()));
    }

    /** The values of one column in the data rows (not the header nor the # comment lines). */
    private static Stream<String> column(List<String> lines, List<String> header, String name) {
        // A name not in the header gives -1, and the split below then throws once the stream is
        // read.
        int column = header.indexOf(name);
        // A row with fewer fields than the header also throws here.
        return lines.stream().skip(1).filter(l -> !l.startsWith("#")).map(l -> l.split(",", -1)[column]);
    }
}
