package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import standin.devices.SimulatedDrive;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GearTest {

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    @Test
    public void gearIsEstimatedFromSpeedRpmAndRatios() throws Exception {
        Devices.service(GCGearService.class, null);
        List<Intent> updates = Devices.record(Devices.SENSOR_UPDATE);
        app().sendBroadcast(new Intent("app.meldarex.sparkworks.net.meldarex.gear.SET")
                .putExtra("gearNumber", SimulatedDrive.GEAR_RATIOS.length)
                .putExtra("gearRatios", SimulatedDrive.GEAR_RATIOS)
                .putExtra("gearCalibrated", false)
                .putExtra("finalDrive", SimulatedDrive.FINAL_DRIVE)
                .putExtra("tireSize", SimulatedDrive.TIRE_DIAMETER));

        // 50 km/h in third gear, as the OBD service reports it
        sendObd("Vehicle Speed", "50");
        sendObd("Engine RPM", String.valueOf((int) SimulatedDrive.rpmFor(50, 3)));
        Devices.idleUntil(() -> updates.stream().anyMatch(i -> i.hasExtra("gear")), 2000);

        assertEquals("3", updates.stream().filter(i -> i.hasExtra("gear")).findFirst().get().getStringExtra("gear"));
    }

    private static void sendObd(String name, String value) {
        app().sendBroadcast(new Intent(Devices.SENSOR_UPDATE).putExtra("obd", new GCObdExtra(name, value)));
    }
}
