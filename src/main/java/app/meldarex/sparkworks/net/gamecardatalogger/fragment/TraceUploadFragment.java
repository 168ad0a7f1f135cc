/*
 * Lists the CSV trace files found in a fixed folder on external storage in a spinner and shows
 * details for the selected one: vehicle, file size, start and end time, distance, rewards and the
 * route drawn on a map. Selecting an item sets the shared filename and starts the background parse
 * in loadInMap, which records the trace's times in cStartTime/cEndTime (through updateTimes) and
 * fills lineString. The upload and email actions reuse those fields, so they describe the selected
 * trace only after its parse has finished. Upload first posts a trace request with the CSV, then a
 * session built from the matching XML file, the CSV's MD5 and the compressed route. @Background
 * methods run off the UI thread, and @UiThread methods are posted back to it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.GeoUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Rewards;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Session;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.spire.SpireBrEntry;
import app.meldarex.sparkworks.net.gamecardatalogger.util.spire.SpireClient;

import com.cocoahero.android.geojson.LineString;
import com.cocoahero.android.geojson.Position;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TraceUploadFragment.OnFragmentInteractionListener} interface.
 */
@EFragment(R.layout.fragment_upload)
public class TraceUploadFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = "TraceUploadFragment";

    /**
     * Used as a regex with replaceAll, so it matches ".csv" anywhere in a name, not only at the
     * end.
     */
    private static final String CSV_REGEX = "\\.csv";
    /**
     * Used as the replacement string, where the backslash escapes the dot:
     * "trip.csv".replaceAll(CSV_REGEX, XML_REGEX) gives "trip.xml", the companion file holding
     * vehicle name, rewards and session events.
     */
    private static final String XML_REGEX = "\\.xml";


    /**
     * Digits for year, month and day with no separators, built from the trace start and passed to
     * SpireClient.getBr.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * The quoted part is a literal prefix, so the formatted text already carries its label.
     */
    private static final SimpleDateFormat sdfUIStart = new SimpleDateFormat("'Started: 'dd/MM/yyyy HH:mm", Locale.getDefault());
    private static final SimpleDateFormat sdfUIEnd = new SimpleDateFormat("'Ended: 'dd/MM/yyyy HH:mm", Locale.getDefault());


    /**
     * hasTraces and hasNoTraces are shown one at a time by updateTraces, depending on whether any
     * CSV was found.
     */
    @ViewById
    LinearLayout hasTraces;

    @ViewById
    LinearLayout hasNoTraces;

    /**
     * buttonPanel and uploadProgress are swapped together: progress shows while an upload runs,
     * and uploadSuccess or uploadFailed restores the buttons.
     */
    @ViewById
    LinearLayout buttonPanel;

    @ViewById
    LinearLayout uploadProgress;

    /**
     * Becomes visible only when loadMap has both a polyline and a camera update to apply.
     */
    @ViewById
    LinearLayout mapLinearLayout;

    @ViewById
    TextView traceDistance;

    @ViewById
    TextView traceStartTime;

    @ViewById
    TextView traceEndTime;

    @ViewById
    TextView titleText;

    @ViewById
    TextView traceSizeText;

    @ViewById
    TextView traceCoins;

    @ViewById
    TextView tracePoints;

    @ViewById
    TextView vehicleName;

    @ViewById
    TextView driverName;

    @ViewById
    TextView spireData;

    @ViewById
    Spinner traceSpinner;

    @ViewById
    ProgressBar mapFragmentProgress;

    /**
     * traceUpload and traceAlreadyUploaded are toggled by showUploadButton from the server hash
     * check.
     */
    @ViewById
    Button traceUpload;

    @ViewById
    TextView traceAlreadyUploaded;

    // Lists
    private final List<String> tracesArray = new ArrayList<>();

    // Adapters
    private ArrayAdapter<String> traceAdapter;

    // Listeners
    private OnFragmentInteractionListener mListener;

    // Helpers
    private String filename;
    /**
     * Null when SyncService has no driver; buildResourceTraceRequestDTO then sends "none" instead
     * of a link.
     */
    private Driver driver;
    /**
     * Set by updateVehicle from the name in the XML companion, and may be null.
     */
    private Vehicle vehicle;

    /**
     * Null until onMapReady runs; loadMap calls before that throw inside its try and draw nothing.
     */
    private GoogleMap googleMap;
    /**
     * mapOptions and mapCameraUpdate keep the latest values given to loadMap, so onMapReady can
     * draw them if the map arrives after the trace was parsed.
     */
    private PolylineOptions mapOptions;
    /**
     * Holds every tenth point of the last parsed CSV; used for the distance shown and for the
     * session's trip path.
     */
    private LineString lineString;
    private CameraUpdate mapCameraUpdate;

    /**
     * Millisecond epoch times of the first and last data rows, written only by updateTimes. If a
     * parse fails before that call, they keep the previous trace's values.
     */
    private Long cEndTime = null;
    private Long cStartTime = null;

    public TraceUploadFragment() {
        // Required empty public constructor
    }

    /**
     * The adapter must exist before updateTraces, because that method calls
     * traceAdapter.notifyDataSetChanged(). The map is requested asynchronously and arrives later
     * in onMapReady.
     */
    @AfterViews
    public void afterViews(){
        Log.i(TAG, "afterViews");

        traceAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item, tracesArray);
        traceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        traceSpinner.setAdapter(traceAdapter);
        updateDriver();
        updateTraces();


        // If the child map fragment is missing, onMapReady never runs, googleMap stays null and
        // loadMap only hides the progress bar.
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.mapFragment);

        if (null == mapFragment) {
            Log.e(TAG, "mapFragment==null!!");
        } else {
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Rebuilds the spinner list from scratch on each call: clears it, rescans the folder and
     * re-sorts.
     */
    private void updateTraces(){
        tracesArray.clear();
        File f = new File(Environment.getExternalStorageDirectory(), "meldarex");

        File traces[] = f.listFiles();
        // listFiles returns null when the path is not a readable directory, so both checks are
        // needed before iterating.
        if (f.exists() && traces != null){
            for (File file: traces) {
                // The match is case-sensitive and keeps only CSVs, so the XML companions never
                // appear in the list.
                if (file.getName().endsWith(".csv"))
                    tracesArray.add(file.getName());
            }

            // Sorts in descending string order: "a.csv", "c.csv", "b.csv" become "c.csv", "b.csv",
            // "a.csv". Names with equal-length numeric prefixes therefore list the largest first.
            Collections.sort(tracesArray, new Comparator<String>(){
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareTo(s2) * -1;
                }
            });
        }

        // The adapter wraps tracesArray itself, so editing the list and then notifying is enough
        // to refresh the spinner.
        traceAdapter.notifyDataSetChanged();

        if (tracesArray.isEmpty()){
            hasTraces.setVisibility(View.GONE);
            hasNoTraces.setVisibility(View.VISIBLE);
        }else{
            hasTraces.setVisibility(View.VISIBLE);
            hasNoTraces.setVisibility(View.GONE);
        }

    }

    @UiThread
    void updateDriver() {
        // When there is no driver or no user id, the label keeps whatever text it had before.
        driver = SyncService.getMyDriver();
        if ((driver != null) && (driver.getUserId() != null)) {
            driverName.setText(getString(R.string.driver, driver.getUserId()));
        }
    }

    /**
     * Reads the XML companion line by line and takes the first line containing "vehicle_name". It
     * strips the tags: "  <vehicle_name>Van 3</vehicle_name>" yields "Van 3". The element must sit
     * on one line for this to work.
     */
    @UiThread
    void updateVehicle(String traceName) {
        String vehicleUrl = "";

        File f = findFile(traceName.replaceAll(CSV_REGEX, XML_REGEX));
        if (f != null){
            // Look up the vehicle name in the XML file
            try {
                BufferedReader br = new BufferedReader(new FileReader(f));

                String strLine = br.readLine();
                while (strLine != null) {
                    if (strLine.contains("vehicle_name")) {
                        vehicleUrl = strLine.trim().replaceAll("<vehicle_name>","").trim().replaceAll("</vehicle_name>", "");
                        break;
                    }

                    strLine = br.readLine();
                }
                br.close();
            } catch (IOException e) {
                // A read error leaves vehicleUrl empty, and the lookup below runs with "".
                e.printStackTrace();
            }

        }

        // The lookup runs before the fallback label is substituted, so SyncService receives ""
        // rather than the display text when no name was found.
        vehicle = SyncService.getMyVehicle(vehicleUrl);
        if (vehicleUrl.equals("")) {
            vehicleUrl = "Uknown Vehicle";
        }

        vehicleName.setText(getString(R.string.vehicle, vehicleUrl));
    }


    @UiThread
    void updateSize(String traceName) {
        File f = findFile(traceName);
        if (f != null) {
            // Integer division truncates to whole KiB and then MiB. For example, 3,500,000 bytes
            // gives 3417 KB, which is over 1024, so the label reads "3 MB". Files under 1024 bytes
            // show "0 KB".
            long size = f.length()/1024;

            if (size > 1024) {
                traceSizeText.setText("Size: " + (size/1024) + " MB");
            } else {
                traceSizeText.setText("Size: " + size + " KB");
            }
        }
    }

    /**
     * Swaps the buttons for the progress bar before doing anything else. When no trace is
     * selected, buildResourceTraceRequestDTO returns null and nothing further runs.
     */
    @Click
    void traceUpload(){
        uploadProgress.setVisibility(View.VISIBLE);
        buttonPanel.setVisibility(View.GONE);
        ResourceTraceRequestDTO t = buildResourceTraceRequestDTO();
        if (t != null) {
            // Data
            File csvFile = findFile(this.filename);    // traces file
            // The XML may be missing (null); only the CSV is checked for presence in tryUpload.
            File xmlFile = findFile(this.filename.replaceAll(CSV_REGEX, XML_REGEX));

            tryUpload(t, csvFile, xmlFile);
        }
    }

    /**
     * Runs on a background thread. Each rejection goes through uploadFailed, which posts to the UI
     * thread. Checks run in order: network, title, description, CSV present.
     */
    @Background
    void tryUpload(ResourceTraceRequestDTO t, File csvFile, File xmlFile) {

        // Check for Internet connection
        if (!ServiceUtils.isNetworkAvailable(getContext())) {
            uploadFailed("Not connected to the Internet!");
            return;
        }

        // The title is the file name minus ".csv", so it is empty only for a file named exactly
        // ".csv". The description is a fixed non-empty string from buildResourceTraceRequestDTO.
        if ((t.getTitle() != null) && (!t.getTitle().isEmpty())) {
            if ((t.getDescription() != null) && (!t.getDescription().isEmpty())) {
                if (csvFile != null) {
                    try {
                        // Setup communications with server
                        Communications communications = new Communications();
                        // The session needs the server's trace id, so it is posted only after the
                        // trace succeeds. The CSV hash is the same one checkIfUploaded looks up.
                        ResourceTraceResponseDTO result = uploadTrace(communications, t, csvFile);
                        if (result != null){
                            uploadSession(communications, xmlFile, result.getTraceId(), calculateMD5(csvFile));
                        }
                    } catch (Exception e) {
                        // Any exception from either upload is logged, sent to Mint and shown as a
                        // toast, which also restores the buttons.
                        Log.e(TAG, e.getLocalizedMessage(), e);
                        Mint.logException(e);
                        uploadFailed(e.getMessage());
                    }
                } else {
                    uploadFailed();
                }
            } else {
                uploadFailed("Cannot upload! Description cannot be empty!");
                // The tagged reason is handed to ServiceUtils.sendIntent alongside the toast.
                ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "upload-failed:no-description");
            }
        } else {
            uploadFailed("Cannot upload! Title cannot be empty!");
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "upload-failed:no-title");
        }

    }

    /**
     * Sends the request together with the CSV through Communications.provide. The success toast is
     * posted here, before the session upload, so a later session failure shows a second toast.
     */
    private ResourceTraceResponseDTO uploadTrace(Communications communications, ResourceTraceRequestDTO resourceTraceRequestDTO, File traceFile) {
        // upload
        Log.i(TAG, "Title:" + resourceTraceRequestDTO.getTitle());
        Log.i(TAG, "Desc:" + resourceTraceRequestDTO.getDescription());
        Log.i(TAG, "Timestamp:" + resourceTraceRequestDTO.getTraceTimestamp());
        Log.i(TAG, "Driver:" + resourceTraceRequestDTO.getDriverId());
        Log.i(TAG, "Obs:" + resourceTraceRequestDTO.getObserverId());
        Log.i(TAG, "Site:" + resourceTraceRequestDTO.getPilotSiteName());
        Log.i(TAG, "Vehicle:" + resourceTraceRequestDTO.getVehicleId());
        Log.i(TAG, "Temp:" + resourceTraceRequestDTO.getTemperature());
        Log.i(TAG, "Adv:" + resourceTraceRequestDTO.getAdviceType());
        Log.i(TAG, "Road:" + resourceTraceRequestDTO.getRoadSurfaceStatus());
        Log.i(TAG, "Weather:" + resourceTraceRequestDTO.getWeatherCondition());

        ResourceTraceResponseDTO result = communications.provide(resourceTraceRequestDTO, traceFile);
        if (result != null) {
            Log.i(TAG, "result:" + result.getTraceUri());
            uploadSuccess(result);
        } else {
            uploadFailed();
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "upload-failed:server-error");
        }

        return result;
    }

    /**
     * Builds the session from the XML companion and from fields left by the last loadInMap:
     * cStartTime, cEndTime and lineString. Every failure path ends in the "Session upload failed!"
     * toast.
     */
    private void uploadSession(Communications communications, File xmlFile, String traceId, String traceHash) {
        Session session = new Session();

        if (this.cStartTime != null){
            session.setStartDate(new Date(this.cStartTime));
        }

        if (this.cEndTime != null){
            session.setEndDate(new Date(this.cEndTime));
        }

        // Rewards
        Rewards rewards = new Rewards(xmlFile);
        // Aggressiveness, eco, physiological scores and lootbox are sent as fixed zeros; only LP
        // and XP come from the XML through Rewards.
        session.setAggressiveness(0.0F);
        session.setEcoScore(0.0F);
        session.setPhysiologicalScore(0.0F);
        session.setLootbox(0L);
        session.setLp(rewards.getSessionLP());
        session.setXp(rewards.getSessionXP());

        // Trace hash info from CSV
        session.setTripDataHash(traceHash);

        // Trace full path
        session.setTripPath(buildTripString(lineString));

        try{
            // If driver or vehicle was not resolved, this dereference throws, and control falls
            // through to the failure toast below.
            session.setDriverPostLink(driver.getLinks().getSelf().getHref());
            session.setVehiclePostLink(vehicle.getLinks().getSelf().getHref());

            // Session events data from XML
            byte[] eventData = new byte[(int) xmlFile.length()];
            try (InputStream is = new BufferedInputStream(new FileInputStream(xmlFile))) {
                DataInputStream dis = new DataInputStream(is);
                dis.readFully(eventData);
            }
            session.setSessionEvents(eventData);

            session.setTripId(traceId);
            Log.i(TAG, session.toString());

            // Only a non-null response counts as success. Every other outcome reaches the failure
            // toast.
            if (communications.postSession(session) != null) return;
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        uploadFailed("Session upload failed!");
    }

    /**
     * Shares the CSV and XML through an email chooser instead of uploading. The buttons are
     * restored right away because startActivity returns as soon as the chooser is launched.
     */
    @Click
    void traceSend(){
        uploadProgress.setVisibility(View.VISIBLE);
        buttonPanel.setVisibility(View.GONE);
        ResourceTraceRequestDTO resourceTraceRequestDTO = buildResourceTraceRequestDTO();

        // Data
        File csvFile = findFile(this.filename);    // traces file
        File xmlFile = findFile(this.filename.replaceAll(CSV_REGEX, XML_REGEX));

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

        //create an array
        ArrayList<Uri> uris = new ArrayList<>();
        if (csvFile!=null) {
            // The authority must equal the FileProvider's declared authority, package name plus
            // ".provider". getUriForFile throws for files outside the provider's configured paths.
            uris.add(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName()+ ".provider", csvFile));
        }
        if (xmlFile!=null) {
            uris.add(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName()+ ".provider", xmlFile));
        }

        // The text body lists only temperature, driver, observer, title and description from the
        // request DTO.
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "meldarex trace");
        emailIntent.putExtra(Intent.EXTRA_TEXT, toMailString(resourceTraceRequestDTO));

        startActivity(Intent.createChooser(emailIntent, "Send email..."));
        uploadProgress.setVisibility(View.GONE);
        buttonPanel.setVisibility(View.VISIBLE);

    }

    /**
     * Asks for confirmation, then deletes only the CSV; the XML companion stays on disk. If delete
     * fails, the rescan still lists the file.
     */
    @Click
    void traceDelete(){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        File traceFile = findFile(filename);
                        if (traceFile != null){
                            traceFile.delete();
                        }
                        updateTraces();

                        try {
                            // Refreshes the details for whatever the spinner now shows. With no
                            // traces left the selected item is null, and nothing is refreshed.
                            traceSpinner(true, (String) traceSpinner.getSelectedItem());
                        }catch (Exception e){
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
        builder.setMessage("Are you sure you want to delete this trace?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    @UiThread
    void uploadSuccess(ResourceTraceResponseDTO result){
        ServiceUtils.showLongToast(getContext(), "Trace file uploaded successfully! (" + result.getTraceId() + ")");
        buttonPanel.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.GONE);
    }

    void uploadFailed(){
        uploadFailed("Trace file upload failed!");
    }

    @UiThread
    void uploadFailed(String message){
        ServiceUtils.showLongToast(getContext(), message);
        buttonPanel.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.GONE);
    }

    /**
     * One "Key:value" line per field; null fields print as "null".
     */
    private String toMailString(ResourceTraceRequestDTO t) {
        StringBuilder sb = new StringBuilder();
        sb.append("Temperature:").append(t.getTemperature()).append("\n");
        sb.append("DriverId:").append(t.getDriverId()).append("\n");
        sb.append("ObserverId:").append(t.getObserverId()).append("\n");
        sb.append("Title:").append(t.getTitle()).append("\n");
        sb.append("Description:").append(t.getDescription()).append("\n");

        return sb.toString();
    }

    /**
     * A null filename makes replaceAll throw, and the null return is how both callers learn that
     * nothing is selected. Observer, site, temperature, advice, road and weather are fixed
     * placeholder values.
     */
    private ResourceTraceRequestDTO buildResourceTraceRequestDTO(){
        ResourceTraceRequestDTO t = new ResourceTraceRequestDTO();
        try {
            t.setTitle(this.filename.replaceAll(CSV_REGEX, ""));
        } catch (java.lang.NullPointerException e) {
            return null;
        }

        try {
            t.setDescription("description");
        } catch (java.lang.NumberFormatException | java.lang.NullPointerException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }

        if (driver != null) {
            t.setDriverId(driver.getLinks().getSelf().getHref());
        } else {
            t.setDriverId("none");
        }

        t.setObserverId("observer");

        if (vehicle != null) {
            t.setVehicleId(vehicle.getLinks().getSelf().getHref());
        } else {
            t.setVehicleId("none");
        }

        t.setPilotSiteName("site");

        t.setTemperature(0.0);

        // Falls back to the current time when no trace has been parsed yet, so the timestamp then
        // marks the upload rather than the trip.
        if (cStartTime != null){
            t.setTraceTimestamp(cStartTime);
        }else{
            Log.i(TAG, "cStartTime was null!");
            t.setTraceTimestamp(System.currentTimeMillis());
        }

        t.setAdviceType(AdviceType.ADVICE_1);
        t.setRoadSurfaceStatus(RoadSurfaceStatus.DRY_ROAD);
        t.setWeatherCondition(WeatherCondition.SUN);

        return t;
    }

    /**
     * Spinner selection handler; selected is false when the selection is cleared. loadInMap and
     * checkIfUploaded run in the background at the same time. Points, coins and Spire text are
     * reset here until their loaders post real values.
     */
    @ItemSelect
    void traceSpinner(boolean selected, String item){
        if (selected && item != null) {
            this.filename = item;
            updateVehicle(this.filename);
            updateSize(this.filename);
            loadInMap();
            tracePoints.setText(getString(R.string.tracePoints, 0));
            traceCoins.setText(getString(R.string.traceCoins, 0));

            spireData.setText(R.string.no_spire_data_found);

            titleText.setText("Title: " + this.filename.replaceAll(CSV_REGEX, ""));

            loadTrafficData();

            checkIfUploaded(this.filename);
        }
    }

    /**
     * Posted to the UI thread at the start of each parse. It shows the map progress and hides the
     * previous route and distance.
     */
    @UiThread
    void clearMap(){
        if (googleMap != null) {
            googleMap.clear();
        }
        mapFragmentProgress.setVisibility(View.VISIBLE);
        mapLinearLayout.setVisibility(View.GONE);
        traceDistance.setText("");
    }

    // Trace Loading
    @Background
    void loadInMap() {
        clearMap();

        BufferedReader br = null;
        try {
            PolylineOptions rectOptions = new PolylineOptions();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            lineString = new LineString();

            // Data
            FileInputStream fstream;

            File csvFile = findFile(this.filename);    // traces file
            if (csvFile == null) {
                return;
            }

            fstream = new FileInputStream(csvFile);
            br = new BufferedReader(new InputStreamReader(fstream));

            // Skip first line of CSV
            String strLine = br.readLine();

            int counter = 0;
            Long currentStartTime = null;
            Long currentEndTime = null;
            boolean isSpireTrace = false;
            // Rows are read in pairs, and only the first of each pair is parsed. A "##spire" line
            // is therefore detected only when it lands first in a pair.
            while ((strLine = br.readLine()) != null) {
                // Skip the line following each read line
                @SuppressWarnings("unused")
                String gpsinfo = br.readLine();

                if (strLine.startsWith("##spire")){
                    isSpireTrace = true;
                    continue;
                }else if (strLine.startsWith("#")) {
                    continue;
                }

                if (currentStartTime == null) {
                    currentStartTime = Long.parseLong(strLine.split(",")[0]);
                }

                currentEndTime = Long.parseLong(strLine.split(",")[0]);

                // Cut positions for maps
                if (counter % 10 == 0) {
                    LatLng point = new LatLng(Double.parseDouble(strLine.split(",")[1]), Double.parseDouble(strLine.split(",")[2]));
                    this.lineString.addPosition(new Position(Double.parseDouble(strLine.split(",")[1]), Double.parseDouble(strLine.split(",")[2])));

                    rectOptions.add(point);
                    builder.include(point);
                }

                counter++;
            }

            // Close the input stream
            br.close();

            //noinspection deprecation
            rectOptions.color(getResources().getColor(R.color.colorPrimary));

            updateTimes(currentStartTime, currentEndTime);

            // A trace already holding "##spire" rows gets null as the file name, so entries are
            // shown but not appended again.
            loadSpireData(isSpireTrace ? null : this.filename, currentStartTime, currentEndTime);

            // builder.build() throws when no point was included, as with an empty trace. The catch
            // then calls loadMap(null, null), which hides the progress without showing a map. The
            // 100 is the pixel padding around the bounds.
            this.loadMap(rectOptions, CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            // The distance comes from the sampled points only, so turns between samples are cut
            // short.
            this.showDistance(GeoUtils.length(lineString.getPositions(), "kilometers"));

            File xmlFile = findFile(this.filename.replaceAll(CSV_REGEX, XML_REGEX));

            Rewards rewards = new Rewards(xmlFile);
            this.updateRewards(rewards);
        } catch (Exception e) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            // Any parse error, such as a non-numeric field, also lands here. Distance and rewards
            // then keep the values set by traceSpinner and clearMap.
            this.loadMap(null, null);
        }
    }

    /**
     * Looks up the CSV's MD5 on the server. No match, or any exception such as a network failure,
     * shows the upload button.
     */
    @Background
    void checkIfUploaded(String traceName) {
        try {
            // Setup communications with server
            Communications communications = new Communications();

            File csvFile = findFile(traceName);
            if (csvFile == null) {
                return;
            }

            String traceHash = calculateMD5(csvFile);

            // server check
            if (communications.findSessionByTripIdHash(traceHash) == null) {
                Log.d(TAG, "Session '" + traceHash + "' is not on the server.");
                this.showUploadButton(true);
            } else {
                Log.d(TAG, "Session '" + traceHash + "' is already on the server.");
                this.showUploadButton(false);
            }
        } catch (Exception e) {
            this.showUploadButton(true);
        }
    }

    @UiThread
    void showUploadButton(boolean show) {
        if (show) {
            traceUpload.setVisibility(View.VISIBLE);
            traceAlreadyUploaded.setVisibility(View.GONE);
        } else {
            traceUpload.setVisibility(View.GONE);
            traceAlreadyUploaded.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    void showDistance(double kilometers) {
        traceDistance.setText(getString(R.string.trip_distance, kilometers));
    }

    @UiThread
    void updateRewards(Rewards rewards) {
        tracePoints.setText(getString(R.string.tracePoints, rewards.getSessionXP()));
        traceCoins.setText(getString(R.string.traceCoins, rewards.getSessionLP()));
    }

    /*
        Loads the Spire entries within the trace time range and, if a file
        name is given, appends them to that csv as:
        ##spire,<event>,<timestamp>,<value>
     */
    @Background
    void loadSpireData(String fileName, Long cStartTime, Long cEndTime) {
        if (cStartTime == null || cEndTime == null){
            return;
        }

        Log.i(TAG, "startTime:" + cStartTime);
        Log.i(TAG, "endTime:" + cEndTime);

        // Entry timestamps are compared in whole seconds: a start of 1,000,500 ms becomes 1000 s.
        // The bounds are strict, so entries exactly at start or end are dropped.
        long start = cStartTime / 1000;
        long end = cEndTime / 1000;

        // Only the start day is requested, so a trace running past midnight gets no entries from
        // the following day.
        String date = sdf.format(new Date(cStartTime));

        String token = Prefs.getString("spire", "");
        // Without a stored "spire" token nothing is fetched, and the label keeps the text set by
        // traceSpinner.
        if (token.isEmpty()){
            return;
        }

        SpireBrEntry[] data = SpireClient.getBr(token, date);
        List<SpireBrEntry> entries = new ArrayList<>();

        if (data != null) {
            Log.i(TAG, "data:" + data.length);

            for (SpireBrEntry entry : data) {
                if ((entry.getTimestamp() > start) && (entry.getTimestamp() < end)) {
                    Log.i(TAG, entry.toString());
                    entries.add(entry);
                }
            }

            if (fileName != null) {
                try {
                    File file = findFile(fileName);
                    if (file != null) {
                        // Opens in append mode, so rows are added after the existing CSV content.
                        // %n writes the platform line separator.
                        FileWriter out = new FileWriter(file, true);   // *true* to append
                        for (SpireBrEntry entry : entries) {
                            String toWrite = String.format("##spire,%s,%d,%s%n", entry.getEventType(), entry.getTimestamp(), entry.getValue());
                            out.append(toWrite);
                        }
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }

            // When the client returns null, this is never called and the label is left unchanged.
            showSpireData(entries);
        }
    }

    @UiThread
    void showSpireData(List<SpireBrEntry> data) {
        if (data.isEmpty()) {
            spireData.setText(R.string.no_spire_data_found);
        } else {
            spireData.setText(getString(R.string.spire_data_found, data.size()));
        }
    }

    @Background
    void loadTrafficData() {
    }

    /**
     * Stores its arguments before drawing so onMapReady can replay them, and (null, null) clears
     * what is stored. While googleMap is null the draw throws and is swallowed, and the progress
     * is still hidden.
     */
    @UiThread
    void loadMap(PolylineOptions mapOptions, CameraUpdate mapCameraUpdate) {
        this.mapCameraUpdate = mapCameraUpdate;
        this.mapOptions = mapOptions;

        try {
            if (this.mapOptions != null) {
                this.googleMap.addPolyline(this.mapOptions);
                this.googleMap.setMaxZoomPreference(17.0f);

                if (this.mapCameraUpdate != null) {
                    this.googleMap.moveCamera(this.mapCameraUpdate);
                    mapLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        mapFragmentProgress.setVisibility(View.GONE);
    }

    /**
     * The only writer of cStartTime and cEndTime; it runs on the UI thread, where later upload
     * clicks read them.
     */
    @UiThread
    void updateTimes(Long startTime, Long endTime) {
        this.cStartTime = startTime;
        this.cEndTime = endTime;

        if ((startTime != null) && (traceStartTime != null)){
            traceStartTime.setText(sdfUIStart.format(new Date(startTime)));
        }

        if ((endTime != null) && (traceEndTime != null)){
            traceEndTime.setText(sdfUIEnd.format(new Date(endTime)));
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Gestures are disabled, so the map only shows the route. Replaying the stored options covers
     * a trace parsed before the map was ready, whose earlier draw had failed on a null googleMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        this.loadMap(mapOptions, mapCameraUpdate);
    }

    /**
     * Rescans the folder on every call and returns the entry whose name matches exactly, or null
     * when the name is null or not found.
     */
    private File findFile(String traceName) {
        if (traceName == null){
            return null;
        }

        File f = new File(Environment.getExternalStorageDirectory(), "meldarex");
        File[] traces = f.listFiles();
        if (f.exists() && traces != null) {

            for (File traceFile : traces) {
                if ((traceName.equals(traceFile.getName()))) {
                    return traceFile;
                }
            }
        }

        return null;
    }

    /**
     * Turns the sampled route into GeoJSON, gzips it and Base64-encodes it with NO_WRAP so the
     * result has no line breaks. Any failure, including a null lineString, yields "".
     */
    private String buildTripString(LineString lineString) {
        String result;
        try {
            JSONObject jsonObject = lineString.toJSON();
            result = Base64.encodeToString(compress(jsonObject.toString()), Base64.NO_WRAP);
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Uses the platform's default charset for the bytes. The gzip stream must be closed before
     * toByteArray so the trailer is flushed into the output.
     */
    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    /**
     * Streams the file through MD5 in 8 KiB blocks. It returns null if the algorithm or the file
     * is unavailable, and wraps read errors in a RuntimeException; the stream is closed in every
     * case.
     */
    public static String calculateMD5(File csvFile) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(csvFile);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            // BigInteger drops leading zero digits, so the hex is left-padded to 32 characters. A
            // digest whose first byte is 0x0a yields 31 hex digits, and padding restores the
            // leading "0".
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

}
