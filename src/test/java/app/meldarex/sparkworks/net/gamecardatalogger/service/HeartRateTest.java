package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.devices.HeartRateStrap;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeartRateTest {

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    @Test
    public void strapHeartRateReachesSensorUpdate() throws Exception {
        BluetoothDevice device = Devices.pair(Devices.STRAP_ADDRESS, "Polar H7");
        HeartRateStrap strap = new HeartRateStrap();
        Devices.service(GCPolarService.class, null);
        List<Intent> updates = Devices.record(Devices.SENSOR_UPDATE);

        app().sendBroadcast(new Intent("polar_selected_address").putExtra("polar", Devices.STRAP_ADDRESS));
        Devices.idle();
        Devices.beat(strap, Devices.connectStrap(strap, device), 84);
        Devices.idleUntil(() -> updates.stream().anyMatch(i -> i.hasExtra("heartrate")), 2000);

        assertEquals(84, updates.stream().filter(i -> i.hasExtra("heartrate")).findFirst().get().getIntExtra("heartrate", 0));
        double rr = updates.stream().filter(i -> i.hasExtra("rr-interval")).findFirst().get().getDoubleExtra("rr-interval", 0);
        assertEquals(60000.0 / 84, rr, 1);
    }

    @Test
    public void miBandHeartRateReachesSensorUpdate() throws Exception {
        BluetoothDevice device = Devices.pair("C8:0F:10:11:22:33", "MI Band 2");
        HeartRateStrap band = new HeartRateStrap();
        Devices.service(GCMiBandService.class, null);
        List<Intent> updates = Devices.record(Devices.SENSOR_UPDATE);

        app().sendBroadcast(new Intent("miband_selected_address").putExtra("miband", "C8:0F:10:11:22:33"));
        Devices.idle();
        BluetoothGatt gatt = Devices.connectStrap(band, device);
        // the band notifies every beat; the service listens once its setup (about 2 s) is done
        Devices.idleUntil(() -> {
            Devices.beat(band, gatt, 66);
            return updates.stream().anyMatch(i -> i.hasExtra("heartrate"));
        }, 6000);

        assertEquals(66, updates.stream().filter(i -> i.hasExtra("heartrate")).findFirst().get().getIntExtra("heartrate", 0));
    }
}
