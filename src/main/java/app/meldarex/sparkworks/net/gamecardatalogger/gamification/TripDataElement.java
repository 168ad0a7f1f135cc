/*
 * Builds a summary of one recorded trip from a CSV log and an XML metadata file with the same base
 * name in the "meldarex" folder of external storage. The constructor finds both files and, only
 * when both exist, runs the XML pass and then the CSV pass. The XML pass sets times, vehicle name,
 * eco score and shift-up counts, and the CSV pass sets the route line, its bounds, stops, average
 * speed and distance. It then asks SyncService for a session matching the CSV's MD5 hash to set
 * the uploaded flag. Any parse failure leaves the stats it has not reached at their zero defaults.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.os.Environment;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.data_analysis.online_analysis.ShiftUpEvent;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.AfterTripConclusion;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GeoUtils;

import com.cocoahero.android.geojson.Point;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Summary of one recorded trip, read from a pair of files named <trip>.csv and <trip>.xml in the
 * "meldarex" folder of external storage. Stats stay at their zero defaults when either file is
 * absent or cannot be parsed.
 */
public class TripDataElement implements Serializable {
    private String tripName;
    private File fileCSV, fileXML;
    /**
     * Epoch milliseconds, as read from the XML or derived from its date and time fields.
     */
    private long startTime = 0, stopTime = 0;
    String vehicleName = "";
    /**
     * Milliseconds: stopTime minus startTime.
     */
    private long duration = 0;
    /**
     * Kilometres, summed over consecutive GPS points of the route.
     */
    private float distance = 0;
    /**
     * Mean of the non-zero speed samples only; stationary rows do not pull it down.
     */
    private float avgSpeed = 0;
    private int fullStops = 0;
    private float ecoscore = 0;
    private int shiftUps = 0;
    private int optimalShiftUps = 0;
    private boolean uploaded = false;
    /**
     * Transient, so these two are not serialized and read as null on a deserialized copy until the
     * stats are rebuilt.
     */
    private transient PolylineOptions polylineOptions;
    private transient LatLngBounds.Builder builder;

    public String getTripName() {
        return tripName;
    }

    public File getFileCSV() {
        return fileCSV;
    }

    public File getFileXML() {
        return fileXML;
    }

    public TripDataElement(String tripName){
        this.tripName = tripName;
        fileCSV = findFile(tripName + ".csv");
        fileXML = findFile(tripName + ".xml");
        // Stats need both files; with either one missing every stat keeps its default.
        if (fileXML != null && fileCSV != null) {
            calculateStats();
        }
        // Runs even without stats; a null CSV leaves uploaded false.
        checkIfUploaded(fileCSV);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public long getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getFullStops() {
        return fullStops;
    }

    public float getEcoscore() {
        return ecoscore;
    }

    public int getOptimalShiftUps() {
        return optimalShiftUps;
    }

    public int getShiftUps() {
        return shiftUps;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public PolylineOptions getPolylineOptions() {
        return polylineOptions;
    }

    public LatLngBounds.Builder getBuilder() {
        return builder;
    }

    public TripDataElement() {
        // Opens the trip whose CSV name sorts last in the folder.
        this(getLatestTrip());
    }

    private void checkIfUploaded(File tripCSVFile) {
        try {
            new Communications();

            if (tripCSVFile == null)
                return;

            // A trip counts as uploaded when the server knows a session with the file's hash
            uploaded = SyncService.getSessionFromHash(AfterTripConclusion.calculateMD5(tripCSVFile)) != null;
        } catch (Exception e) {
            // Any failure in hashing or the lookup reads as not uploaded.
            uploaded = false;
        }
    }

    /**
     * Returns the newest CSV's name without ".csv". Returns null when the folder is missing or holds
     * no CSV.
     */
    private static String getLatestTrip() {
        File meldarexDirectory = new File(Environment.getExternalStorageDirectory(), "meldarex");

        String latestTrip = null;

        File[] files = meldarexDirectory.listFiles();
        // listFiles returns null for a missing or unreadable folder, so both checks guard the
        // loop.
        if (meldarexDirectory.exists() && files != null) {

            for (File f : files) {

                if (f.getName().endsWith(".csv")) {

                    if (latestTrip == null) {
                        latestTrip = f.getName();
                        continue;
                    }

                    // Keeps whichever name sorts last in String order.
                    if (latestTrip.compareTo(f.getName()) < 0)
                        latestTrip = f.getName();
                }
            }
        }
        // The name is returned without its extension so the constructor can append ".csv" and
        // ".xml".
        return latestTrip == null ? null : latestTrip.replace(".csv", "");
    }

    private File findFile(String filename) {
        if (filename == null) {
            return null;
        }
        File meldarexDirectory = new File(Environment.getExternalStorageDirectory(), "meldarex");
        File[] files = meldarexDirectory.listFiles();
        // Matching is an exact, case-sensitive name comparison; the first match wins.
        if (meldarexDirectory.exists() && files != null) {
            for (File f : files) {
                if (filename.equals(f.getName())) {
                    return f;
                }
            }
        }
        return null;
    }

    private void calculateStats() {
        // The two passes fill separate fields; an exception in one does not stop the other.
        calculateStatsXML();
        calculateStatsCSV();
    }

    private void calculateStatsCSV() {
        avgSpeed = 0;

        polylineOptions = new PolylineOptions();
        // The route is drawn in the app's accent colour.
        polylineOptions.color(App.getInstance().getApplicationContext().getResources().getColor(R.color.colorAccent));
        builder = new LatLngBounds.Builder();

        try {
            if (fileCSV != null) {
                CSVReader csvReader = new CSVReader(new FileReader(fileCSV));
                try {

                // The first row is the header, and its names map to column indexes; an empty file
                // makes nextLine null here and ends in the outer catch with zero stats.
                String[] nextLine = csvReader.readNext();

                Map<String, Integer> pidMap = new HashMap<>();

                // A duplicate header name keeps its last index; a missing "Latitude", "Longitude"
                // or "Vehicle Speed" column makes the lookup null and aborts the pass.
                for (int i = 0; i < nextLine.length; i++) {
                    pidMap.put(nextLine[i], i);
                }

                int count = 0;
                boolean fullStop = false;
                while ((nextLine = csvReader.readNext()) != null) {
                    // Rows with one field or fewer, or whose first field starts with "#", are
                    // skipped.
                    if (nextLine.length > 1 && !nextLine[0].startsWith("#")) {
                        // Only rows with both coordinates present become route points.
                        if (nextLine[pidMap.get("Latitude")] != null && !nextLine[pidMap.get("Latitude")].equals("") && nextLine[pidMap.get("Longitude")] != null && !nextLine[pidMap.get("Longitude")].equals("")) {
                            polylineOptions.add(new LatLng(Double.parseDouble(nextLine[pidMap.get("Latitude")]), Double.parseDouble(nextLine[pidMap.get("Longitude")])));
                        }
                        if (nextLine[pidMap.get("Vehicle Speed")] != null && !nextLine[pidMap.get("Vehicle Speed")].equals("")) {
                            int speed = Integer.parseInt(nextLine[pidMap.get("Vehicle Speed")]);
                            // A stop is counted once on reaching zero, and another is counted only
                            // after speed has risen above 10. For example, speeds 0, 5, 0, 12, 0
                            // give two stops, and the average is (5+12)/2 = 8.5.
                            if (speed == 0) {
                                if (!fullStop) {
                                    fullStop = true;
                                    fullStops++;
                                }
                            } else {
                                if (fullStop) {
                                    if (speed > 10) {
                                        fullStop = false;
                                    }
                                }
                                avgSpeed += speed;
                                count++;
                            }
                        }
                    }
                }
                // With no moving samples the average stays 0 instead of dividing by zero.
                if (count != 0) {
                    avgSpeed /= count;
                } else {
                    avgSpeed = 0;
                }
                } finally {
                    // The reader is closed before the distance pass, which only needs the points
                    // held in polylineOptions.
                    csvReader.close();
                }


                LatLng lastPoint = null;
                distance = 0;
                for (LatLng point : polylineOptions.getPoints()) {
                    // Every point widens the bounds, including one whose segment is skipped below.
                    builder.include(point);
                    if (lastPoint != null) {
                        Point p1 = new Point(lastPoint.latitude, lastPoint.longitude);
                        Point p2 = new Point(point.latitude, point.longitude);
                        double dist = GeoUtils.distance(p1, p2, "kilometers");
                        // A NaN segment is skipped without advancing lastPoint, so the next
                        // segment is measured from the last good point.
                        if (Double.isNaN(dist))
                            continue;
                        distance += dist;
                    }
                    lastPoint = point;
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    private void calculateStatsXML() {
        try {
            if (fileXML != null) {
                Element root = getRootElement(fileXML);
                try {
                    // The preferred form is start_time and stop_time as epoch milliseconds.
                    startTime = Long.parseLong(root.getChild("start_time").getValue());
                    stopTime = Long.parseLong(root.getChild("stop_time").getValue());
                    duration = stopTime - startTime;
                } catch (Exception e) {
                    // Fallback when the times are not plain numbers: the date and a clock time are
                    // joined, so the result has minute precision.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                    Date startDate = simpleDateFormat.parse(root.getChild("date").getValue() + " " + root.getChild("start_time").getValue());
                    Date stopDate = simpleDateFormat.parse(root.getChild("date").getValue() + " " + root.getChild("stop_time").getValue());
                    startTime = startDate.getTime();
                    stopTime = stopDate.getTime();
                    duration = stopDate.getTime() - startDate.getTime();
                }
                try {
                    // The vehicle name is optional; a missing element gives an empty name.
                    vehicleName = root.getChild("vehicle_name").getValue();
                } catch (Exception e) {
                    vehicleName = "";
                }

                List<Element> ecoscoreElements = root.getChildren("ecoscore");
                ecoscore = 0;
                // Each ecoscore element contributes its value child, and the result is their mean;
                // with no elements the score stays 0.
                for (Element e : ecoscoreElements) {
                    ecoscore += Float.parseFloat(e.getChild("value").getValue());
                }
                if (ecoscoreElements.size() != 0)
                    ecoscore /= ecoscoreElements.size();

                List<Element> shiftUpElements = root.getChildren("shift_up");
                for (Element shiftUp : shiftUpElements) {
                    // A shift-up counts as optimal only when rpm and duration are both present and
                    // ShiftUpEvent.isOptimal accepts them.
                    if (shiftUp.getChild("rpm") != null && !shiftUp.getChild("rpm").getValue().equals("")) {
                        if (shiftUp.getChild("duration") != null && !shiftUp.getChild("duration").getValue().equals("")) {
                            if (ShiftUpEvent.isOptimal(Integer.parseInt(shiftUp.getChild("rpm").getValue()), Long.parseLong(shiftUp.getChild("duration").getValue()))) {
                                optimalShiftUps++;
                            }
                        }
                    }
                }
                // Every shift_up element counts toward the total, including those lacking rpm or
                // duration.
                shiftUps = shiftUpElements.size();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private Element getRootElement(File xmlFile) {
        SAXBuilder builder = new SAXBuilder();
        // Trip files live on shared storage, so external entities are not resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Element root = null;
        try {
            Document doc = builder.build(xmlFile);
            root = doc.getRootElement();
        } catch (IOException | JDOMException e) {
            e.printStackTrace();
        }
        // Returns null when the file cannot be read or parsed, and the caller's first getChild
        // then fails into its catch.
        return root;
    }

}
