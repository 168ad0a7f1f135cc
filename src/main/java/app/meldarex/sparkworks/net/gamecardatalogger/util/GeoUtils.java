/*
 * Measures great-circle distance between geographic points with the haversine formula and converts
 * the resulting central angle into a named unit. distance computes the angle in radians,
 * radiansToDistance scales it by the Earth radius stored for that unit, and length sums distance
 * over each consecutive pair in a position list. An unknown unit makes every result 0.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import com.cocoahero.android.geojson.Point;
import com.cocoahero.android.geojson.Position;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoUtils {
    public static final String UNIT_MILES = "miles";
    public static final String UNIT_NAUTICAL_MILES = "nauticalmiles";
    public static final String UNIT_DEGREES = "degrees";
    public static final String UNIT_RADIANS = "radians";
    public static final String UNIT_INCHES = "inches";
    public static final String UNIT_YARDS = "yards";
    public static final String UNIT_METERS = "meters";
    public static final String UNIT_KILOMETERS = "kilometers";

    public static final String UNIT_DEFAULT = UNIT_KILOMETERS;

    // Earth radius expressed in each unit
    private static final Map<String, Double> factors = new HashMap<>();

    static {
        factors.put(UNIT_MILES, 3960.0);
        factors.put(UNIT_NAUTICAL_MILES, 3441.145);
        factors.put(UNIT_DEGREES, 57.2957795);
        factors.put(UNIT_RADIANS, 1d);
        factors.put(UNIT_INCHES, 2.509056E08);
        factors.put(UNIT_YARDS, 6.9696E06);
        factors.put(UNIT_METERS, 6373000.0);
        factors.put(UNIT_KILOMETERS, 6373.0);
    }

    /**
     * An unknown or null unit returns 0 instead of throwing, since HashMap.get yields null.
     * Example: 0.001 rad in kilometers gives 0.001 × 6373 = 6.373.
     */
    public static double radiansToDistance(double radians, String unit) {
        Double factor = factors.get(unit);
        if (factor == null) {
            return 0;
        }

        return radians * factor;
    }

    /**
     * Two Point objects are swapped at each step, so pt1 keeps the previous position and the older
     * object is overwritten with the next one, with no new Point per segment. An empty list throws
     * at get(0), and a single position gives 0.
     */
    public static double length(List<Position> points, String units) {
        Point pt1 = new Point(points.get(0));
        Point pt2 = new Point(points.get(0));

        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            Point temp = pt1;
            pt1 = pt2;
            pt2 = temp;

            pt2.setPosition(points.get(i));

            distance += distance(pt1, pt2, units);
        }

        return distance;
    }

    // Haversine distance between two points
    public static double distance(Point pt1, Point pt2, String units) {
        Position pos1 = pt1.getPosition();
        Position pos2 = pt2.getPosition();

        // Differences and latitudes are converted from degrees to radians before the trigonometry.
        double deltaLat = (pos2.getLatitude() - pos1.getLatitude()) * (Math.PI/180);
        double deltaLon = (pos2.getLongitude() - pos1.getLongitude()) * (Math.PI/180);
        double lat1 = pos1.getLatitude() * (Math.PI/180);
        double lat2 = pos2.getLatitude() * (Math.PI/180);

        double alpha = Math.pow(Math.sin(deltaLat/2), 2) + Math.pow(Math.sin(deltaLon/2),2) * Math.cos(lat1) * Math.cos(lat2);
        // c is the central angle in radians. Example: two points one degree of latitude apart on
        // one meridian give deltaLat ≈ 0.017453, alpha ≈ 7.615e-5 and c ≈ 0.017453, which in
        // kilometers is about 111.2.
        double c = 2 * Math.atan2(Math.sqrt(alpha),Math.sqrt(1-alpha));

        return radiansToDistance(c, units);
    }
}
