/*
 * Checks DataCollector's gear-ratio calibration by feeding it synthetic RPM and speed pairs with
 * rising timestamps and reading back the cluster centers, which are computed off the main thread.
 * Speeds come from inverting the collector's formula, so each chosen ratio should come back as one
 * center.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.vehicle_cailbration;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {

    /** Speed (km/h) that a gear ratio gives at an RPM, inverting DataCollector's formula. */
    private static int speedFor(double ratio, int rpm) {
        // The constants are those of DataCollector's formula; rounding to whole km/h adds the only
        // noise, which is larger at low speeds.
        return (int) Math.round(rpm * 27.3 * 0.90 / (ratio * 208.86149876696));
    }

    @Test
    public void calibrationFindsThreeGearRatiosFromNoisySamples() throws Exception {
        double[] ratios = {15.0, 9.0, 5.0};
        DataCollector collector = new DataCollector(new Handler(Looper.getMainLooper()));
        collector.VehicleSetup(0, 3);
        // A fixed seed makes the random RPMs, and so the whole test, repeat exactly.
        Random random = new Random(7);
        long time = 0;
        for (double ratio : ratios) {
            for (int i = 0; i < 120; i++) {
                int rpm = 1800 + random.nextInt(1400);
                // Each pair shares one timestamp, one second after the last, with RPM sent before
                // speed.
                time += 1000;
                collector.handleOBD(new GCObdExtra("Engine RPM", String.valueOf(rpm)), time);
                collector.handleOBD(new GCObdExtra("Vehicle Speed", String.valueOf(speedFor(ratio, rpm))), time);
            }
        }
        ArrayList<Double> centers = calculate(collector);
        assertEquals(3, centers.size());
        for (int i = 0; i < ratios.length; i++) {
            // Centers must come back in the order the ratios were driven, each within 10 percent:
            // 15 ± 1.5, 9 ± 0.9 and 5 ± 0.5.
            assertEquals(ratios[i], centers.get(i), ratios[i] * 0.1);
        }
    }

    /** A drive that stays in one gear can't give three clusters; the calibration still ends. */
    @Test
    public void calibrationInOneGearEnds() throws Exception {
        DataCollector collector = new DataCollector(new Handler(Looper.getMainLooper()));
        collector.VehicleSetup(0, 3);
        for (long time = 1000; time <= 60000; time += 1000) {
            collector.handleOBD(new GCObdExtra("Engine RPM", "2000"), time);
            collector.handleOBD(new GCObdExtra("Vehicle Speed", String.valueOf(speedFor(9.0, 2000))), time);
        }
        // A constant 2000 RPM at one speed gives a single ratio, so only one center comes back.
        assertEquals(1, calculate(collector).size());
    }

    private static ArrayList<Double> calculate(DataCollector collector) throws InterruptedException {
        // Collection is stopped before calculate; the loop then polls isCalculated for up to 30
        // seconds, and the idle runs anything posted to the main-looper handler.
        collector.stop();
        collector.calculate();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!collector.isCalculated() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(collector.isCalculated());
        return collector.gearRatiosResult().getCenters();
    }
}
