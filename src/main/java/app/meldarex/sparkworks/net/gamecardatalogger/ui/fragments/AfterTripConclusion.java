/*
 * Shows a finished trip and uploads it to the server. A trip arrives through setTripFilename,
 * which loads it on a new thread and adds it to the statistics, or through setTripData. afterViews
 * then passes it to the child TripPartFragment and enables the upload button. A click builds the
 * request, finds the trip's CSV and XML files in external storage, and on a background thread
 * posts the CSV trace. If the server returns a trace, it then posts a session carrying the trace
 * id, the CSV's MD5, the rewards read from the XML and the compressed path. Times and vehicle are
 * set in updateTripData and read later during upload, and results are shown as toasts on the UI
 * thread.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.StatisticsElements;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.TripDataElement;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.TripPartFragments.TripPartFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Rewards;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Session;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;

import com.cocoahero.android.geojson.LineString;
import com.cocoahero.android.geojson.Position;
import com.google.android.gms.maps.model.LatLng;
import com.splunk.mint.Mint;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import net.sparkworks.cs.mobile.common.dto.enumerators.AdviceType;
import net.sparkworks.cs.mobile.common.dto.enumerators.RoadSurfaceStatus;
import net.sparkworks.cs.mobile.common.dto.enumerators.WeatherCondition;
import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceRequestDTO;
import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceResponseDTO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @see TripPartFragment
 */
@EFragment(R.layout.fragment_after_trip_conclusion)
public class AfterTripConclusion extends FragmentBase {
    /**
     * Log tag shared by the instance methods and by the static MD5 helper.
     */
    private static final String TAG = "ATripDetailsFrag";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * The quoted text is a literal prefix, so formatting gives "Started: " or "Ended: " followed
     * by day/month/year and 24-hour time.
     */
    private static final SimpleDateFormat sdfUIStart = new SimpleDateFormat("'Started: 'dd/MM/yyyy HH:mm", Locale.getDefault());
    private static final SimpleDateFormat sdfUIEnd = new SimpleDateFormat("'Ended: 'dd/MM/yyyy HH:mm", Locale.getDefault());
    private Driver driver;
    private Vehicle vehicle;
    private File file;
    private File fileXML;
    /**
     * Start and stop times in milliseconds, copied from the trip in updateTripData. While null,
     * the request uses the current time and the session leaves its dates unset.
     */
    private Long cStartTime = null;
    private Long cEndTime = null;
    private String filename;
    private TripDataElement tripData;
    /**
     * Set while the loader thread from setTripFilename runs; the thread clears it itself when
     * done.
     */
    private Thread tripLoadThread;
    private LineString lineString;
    @ViewById
    Button uploadButton;
    /**
     * Child fragment that displays the trip, looked up by id in afterViews.
     */
    TripPartFragment frag;

    public AfterTripConclusion(){
        // Reads the title through appContext, so appContext must already be set when the fragment
        // is constructed.
        super.fragmentTitle = appContext.getResources().getString(R.string.TripFragmentTitle);
    }

    /**
     * Runs both when views are bound and again from the setters once a trip exists. Without trip
     * data the button stays disabled, so upload cannot run before the title, times and vehicle are
     * known.
     */
    @AfterViews
    public void afterViews() {
        this.driver = SyncService.getMyDriver();
        frag = (TripPartFragment) getChildFragmentManager().findFragmentById(R.id.trip_frag);

        if(tripData == null)
            uploadButton.setEnabled(false);
        else
            updateTripData(tripData);
    }

    public void setTripFilename(String filename) {
        this.filename = filename;

        tripLoadThread = new Thread(() -> {
            tripData = new TripDataElement(filename);
            // Each call adds this trip's distance and duration to the statistics, so loading the
            // same file twice counts it twice.
            StatisticsElements.addTrip(tripData.getDistance(), tripData.getDuration());
            // Refreshes the screen only if the view already exists; otherwise the normal
            // afterViews call picks up tripData later.
            if(getView() != null)
                afterViews();
            tripLoadThread = null;
        });
        tripLoadThread.start();
    }

    /**
     * Synchronous variant that takes an already loaded trip and, unlike setTripFilename, leaves
     * the statistics unchanged.
     */
    public void setTripData(TripDataElement tripData) {
        this.filename = tripData.getTripName();
        this.tripData = tripData;
        if(getView() != null)
            afterViews();
    }

    @UiThread
    protected void updateTripData(TripDataElement tripData) {
        frag.setTrip(tripData);
        uploadButton.setEnabled(true);

        cStartTime = tripData.getStartTime();
        cEndTime = tripData.getStopTime();

        // The vehicle id in the upload request depends on this call having run.
        updateVehicle(tripData.getVehicleName());
    }

    @Click(R.id.uploadButton)
    protected void upload() {
        ResourceTraceRequestDTO data = buildResourceTraceRequestDTO();
        // A null request means there is no filename, and the click does nothing.
        if(data == null)
            return;
        // Files are found by trip name plus extension, and either may be null if absent.
        file = findFile(filename+".csv");
        fileXML = findFile(filename+".xml");
        tryUpload(data, file, fileXML);
    }

    /**
     * Looks up a file by name in the "meldarex" folder of the external storage.
     */
    private File findFile(String filename){
        if(filename == null)
            return null;
        // Searches only the direct children of the folder, with an exact, case-sensitive name
        // match.
        File root = new File(Environment.getExternalStorageDirectory(), "meldarex");
        File[] files = root.listFiles();
        if (root.exists() && files != null) {
            for (File file : files) {
                if (filename.equals(file.getName())) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Fills the request from the trip's filename, driver, vehicle and start time; the remaining
     * fields are fixed values.
     */
    private ResourceTraceRequestDTO buildResourceTraceRequestDTO(){
        ResourceTraceRequestDTO dto = new ResourceTraceRequestDTO();
        try {
            // Every ".csv" is removed, so "trip1.csv" becomes "trip1". A null filename throws, and
            // returning null aborts the upload.
            dto.setTitle(filename.replaceAll("\\.csv", ""));
        } catch (NullPointerException e){
            return null;
        }

        try {
            dto.setDescription("description");
        } catch (NumberFormatException | NullPointerException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        // Driver and vehicle are sent as their self-link href, or "none" when not known.
        if (this.driver != null) {
            dto.setDriverId(this.driver.getLinks().getSelf().getHref());
        } else {
            dto.setDriverId("none");
        }
        dto.setObserverId("observer");
        if (this.vehicle != null){
            dto.setVehicleId(vehicle.getLinks().getSelf().getHref());
        } else {
            dto.setVehicleId("none");
        }
        dto.setPilotSiteName("site");
        dto.setTemperature(0d);
        if (cStartTime != null) {
            dto.setTraceTimestamp(cStartTime);
        } else {
            Log.i(TAG, "cStartTime was null!");
            dto.setTraceTimestamp(System.currentTimeMillis());
        }
        dto.setAdviceType(AdviceType.ADVICE_1);
        dto.setRoadSurfaceStatus(RoadSurfaceStatus.DRY_ROAD);
        dto.setWeatherCondition(WeatherCondition.SUN);

        return dto;
    }

    /**
     * Runs on a background thread through the subclass. Network, title and description are checked
     * in that order, and each failure shows its own toast.
     */
    @Background
    void tryUpload(ResourceTraceRequestDTO data, File file, File fileXML) {
        if(!ServiceUtils.isNetworkAvailable(this.getContext())){
            uploadFailed("Not connected to the Internet!");
            return;
        }
        if (data.getTitle() == null || data.getTitle().isEmpty()) {
            uploadFailed("Cannot upload! Title cannot be empty!");
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "upload-failed:no-title");
            return;
        }
        if (data.getDescription() == null || data.getDescription().isEmpty()) {
            uploadFailed("Cannot upload! Description cannot be empty!");
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "upload-failed:no-description");
            return;
        }
        // When the CSV file was not found, the method returns without any message.
        if (file != null) {
            try {
                Communications comm = new Communications();
                // uploadTrace reports its own success or failure. The session is posted only after
                // the trace is accepted, using the returned trace id and the CSV's MD5. Any
                // exception, including the RuntimeException from calculateMD5, is logged locally
                // and to Mint and then shown as a toast.
                ResourceTraceResponseDTO trace = uploadTrace(comm, data, file);
                if (trace != null) {
                    uploadSession(comm, fileXML, trace.getTraceId(), calculateMD5(file));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
                Mint.logException(e);
                uploadFailed(e.getMessage());
            }
        }
    }

    /**
     * Returns the MD5 hash of the file as a 32 character hex string.
     * @param toCalc
     * @return
     */
    public static String calculateMD5(File toCalc) {
        // Returns null when MD5 is unavailable or the file cannot be opened. Read errors are
        // rethrown as RuntimeException, and the stream is closed in finally on every path after it
        // opens.
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(toCalc);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // With a non-empty buffer, read returns -1 at end of file, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 makes the 16-byte digest read as a non-negative number.
            BigInteger bigInt = new BigInteger(1, md5sum);
            // Hex output drops leading zeros, so a digest starting with byte 0x0F gives 31 digits;
            // padding to 32 and replacing spaces with '0' restores the leading zero.
            return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    void uploadFailed() {
        uploadFailed("Trace file upload failed!");
    }

    @UiThread
    void uploadFailed(String str) {
        // Nothing is shown once the fragment has no context.
        if (appContext == null) {
            return;
        }
        ServiceUtils.showLongToast(appContext, str);
    }

    @UiThread
    void uploadSuccess(ResourceTraceResponseDTO response) {
        ServiceUtils.showLongToast(appContext,  "Trace file uploaded successfully! ("+response.getTraceId()+")");

        // Marks the trip as uploaded and replaces the overlay with a trip fragment showing it; the
        // swap is skipped if no fragment manager is attached.
        tripData.setUploaded(true);
        TripFragment_ frag = new TripFragment_();
        frag.setTripData(tripData);
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().replace(R.id.overlay_container, frag).commit();
        }

    }

    /**
     * The name must be non-null. An empty name takes the first of the driver's vehicles, or null
     * if there are none. A name with no match falls back to
     * SyncService.getMyVehicle().getVehicle().
     */
    void updateVehicle(String vehicle) {
        if(!vehicle.equals("")){
            this.vehicle = SyncService.getMyVehicle(vehicle);
            if(this.vehicle == null) {
                this.vehicle = SyncService.getMyVehicle().getVehicle();
            }
        } else {
            Set<Vehicle> vels = SyncService.getMyVehicles();
            if(vels != null && !vels.isEmpty()){
                this.vehicle = vels.iterator().next();
            } else {
                this.vehicle = null;
            }
        }
    }

    private ResourceTraceResponseDTO uploadTrace(Communications comm, ResourceTraceRequestDTO dto, File file) {
        Log.i(TAG, "Title:" + dto.getTitle());
        Log.i(TAG, "Desc:" + dto.getDescription());
        Log.i(TAG, "Timestamp:" + dto.getTraceTimestamp());
        Log.i(TAG, "Driver:" + dto.getDriverId());
        Log.i(TAG, "Obs:"+ dto.getObserverId());
        Log.i(TAG, "Site:"+ dto.getPilotSiteName());
        Log.i(TAG, "Vehicle:" + dto.getVehicleId());
        Log.i(TAG, "Temp:"+ dto.getTemperature());
        Log.i(TAG, "Adv:"+ dto.getAdviceType());
        Log.i(TAG, "Road:"+ dto.getRoadSurfaceStatus());
        Log.i(TAG, "Weather:"+ dto.getWeatherCondition());

        // A null result means the server did not accept the trace; a failure toast and a logger
        // intent are then sent, and the caller skips the session.
        ResourceTraceResponseDTO result = comm.provide(dto, file);
        if (result != null) {
            Log.i(TAG, "result:" + result.getTraceUri());
            uploadSuccess(result);
        }else {
            uploadFailed();
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "upload-failed:server-error");
        }

        return result;
    }

    private void uploadSession(Communications comm, File fileXML, String id, String md5) {

        // Score, lootbox and coin fields are fixed at zero. Only LP and XP come from the XML
        // rewards.
        Session s = new Session();

        if (cStartTime != null) {
            s.setStartDate(new Date(cStartTime));
        }
        if (cEndTime != null) {
            s.setEndDate(new Date(cEndTime));
        }

        Rewards rewards = new Rewards(fileXML);

        s.setAggressiveness(0f);
        s.setEcoScore(0f);
        s.setPhysiologicalScore(0f);
        s.setLootbox(0L);
        s.setLp(rewards.getSessionLP());
        s.setXp(rewards.getSessionXP());
        s.setTripDataHash(md5);
        // Copies the trip polyline point by point as latitude/longitude positions, which
        // buildTripString then turns into a GeoJSON line.
        lineString = new LineString();
        for (LatLng p : tripData.getPolylineOptions().getPoints()) lineString.addPosition(new Position(p.latitude, p.longitude));
        s.setTripPath(buildTripString(lineString));
        s.setCoins(0L);
        try {
            s.setDriverPostLink(driver.getLinks().getSelf().getHref());
            s.setVehiclePostLink(vehicle.getLinks().getSelf().getHref());
            // The whole XML file is read into memory at its reported length. Any exception here,
            // including a missing driver or vehicle, skips posting the session, and the user is
            // told that the session upload failed.
            byte[] array = new byte[(int) fileXML.length()];
            // readFully throws EOFException if the file holds fewer bytes than its reported
            // length; try-with-resources closes the stream either way.
            try (InputStream is = new BufferedInputStream(new FileInputStream(fileXML))) {
                //read file into bytes[]
                DataInputStream dis = new DataInputStream(is);
                dis.readFully(array);
            }
            s.setSessionEvents(array);

            s.setTripId(id);
            Log.i(TAG, s.toString());
            // On a non-null response the session is stored in SyncService and the method returns;
            // otherwise it falls through to the failure toast.
            if (comm.postSession(s) != null) {
                SyncService.addSession(s);
                return;
            }
        }catch (Exception e){
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        uploadFailed("Session upload failed!");
    }

    /**
     * Returns the GeoJSON text, gzip-compressed and Base64-encoded without line breaks; any
     * failure gives an empty string instead.
     */
    private String buildTripString(LineString line){
        String encodedTrip = "";
        try {
            encodedTrip = Base64.encodeToString(compress(line.toJSON().toString()), Base64.NO_WRAP);
        } catch (Exception ignored) { }
        return encodedTrip;
    }

    /**
     * Compresses the bytes of the String using GZIP.
     * @param str
     * @return
     * @throws IOException
     */
    public static byte[] compress(String str) throws IOException {
        // getBytes uses the platform default charset. The GZIP stream must be closed before
        // toByteArray so that its trailer is written into the buffer.
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] v = out.toByteArray();
        out.close();
        return v;
    }

}
