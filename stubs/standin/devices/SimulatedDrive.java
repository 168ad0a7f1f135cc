// Stands in for a car on the road: a repeating one-minute drive (speed, gear, RPM, throttle, fuel rate, position) for the device stand-ins.
package standin.devices;

public class SimulatedDrive {

    /** Tire diameter in inches, final drive and gear ratios, as the vehicle's settings give them. */
    public static final float TIRE_DIAMETER = 25f;
    public static final float FINAL_DRIVE = 4.0f;
    public static final float[] GEAR_RATIOS = {3.5f, 2.1f, 1.4f, 1.0f, 0.8f};
    /** Upper speed (km/h) of gears 1 to 4; gear 5 above. */
    private static final int[] SHIFT_SPEEDS = {20, 40, 60, 80};
    private static final int IDLE_RPM = 800;
    private static final long CYCLE = 60000;

    private final long start;

    public SimulatedDrive() {
        this(System.currentTimeMillis());
    }

    public SimulatedDrive(long start) {
        this.start = start;
    }

    /** Milliseconds into the current cycle. */
    private long phase(long now) {
        return (now - start) % CYCLE;
    }

    /** 0-20 s: 0 to 90 km/h; 20-40 s: 90 km/h; 40-55 s: down to 0; 55-60 s: stopped. */
    public double speedAt(long now) {
        long t = phase(now);
        if (t < 20000) return 90.0 * t / 20000;
        if (t < 40000) return 90.0;
        if (t < 55000) return 90.0 * (55000 - t) / 15000;
        return 0;
    }

    /** m/s² along the road. */
    public double accelerationAt(long now) {
        long t = phase(now);
        if (t < 20000) return 90 / 3.6 / 20;
        if (t < 40000 || t >= 55000) return 0;
        return -90 / 3.6 / 15;
    }

    /** 1-based gear, 0 when stopped. */
    public int gearAt(long now) {
        double v = speedAt(now);
        if (v <= 0) return 0;
        int gear = 1;
        while (gear <= SHIFT_SPEEDS.length && v >= SHIFT_SPEEDS[gear - 1]) gear++;
        return gear;
    }

    public int rpmAt(long now) {
        int gear = gearAt(now);
        return gear == 0 ? IDLE_RPM : Math.max(IDLE_RPM, (int) rpmFor(speedAt(now), gear));
    }

    /** Engine RPM at a speed (km/h) in a gear: rpm = v * 208.8615 * finalDrive * ratio / (0.9 * tireDiameter). */
    public static double rpmFor(double speed, int gear) {
        return speed * 208.8615 * FINAL_DRIVE * GEAR_RATIOS[gear - 1] / (0.9 * TIRE_DIAMETER);
    }

    /** Percent. */
    public int throttleAt(long now) {
        double a = accelerationAt(now);
        return a > 0 ? 45 : a < 0 ? 0 : speedAt(now) > 0 ? 20 : 5;
    }

    /** Litres per hour. */
    public double fuelRateAt(long now) {
        return 0.6 + rpmAt(now) * throttleAt(now) / 20000.0;
    }

    /** Latitude and longitude: eastwards from Patras along the parallel, at the distance driven. */
    public double[] positionAt(long now) {
        long elapsed = now - start;
        long cycles = elapsed / CYCLE;
        double metres = cycles * distance(CYCLE) + distance(phase(now));
        double lat = 38.2466;
        return new double[]{lat, 21.7346 + metres / (111320 * Math.cos(Math.toRadians(lat)))};
    }

    /** Metres driven from the start of a cycle to t ms into it. */
    private static double distance(long t) {
        double v = 25; // m/s at 90 km/h
        double d = v / 2 * Math.min(t, 20000) / 1000;
        if (t > 20000) d += v * (Math.min(t, 40000) - 20000) / 1000;
        if (t > 40000) {
            double s = (Math.min(t, 55000) - 40000) / 1000.0;
            d += v * s - v / 15 / 2 * s * s;
        }
        return d;
    }
}
