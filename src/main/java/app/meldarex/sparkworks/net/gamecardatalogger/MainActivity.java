/*
 * Acts as the app's main screen: it starts the background data-collection services, shows the
 * navigation fragment, asks for storage and location permissions, and checks the login token on a
 * worker thread. The floating action button toggles recording. Each toggle broadcasts start or
 * stop actions to the services and updates the shared recording flag. That flag also decides
 * whether the HUD button is visible and whether it may launch the HUD screen. While resumed, a
 * receiver shows sync log messages as snackbars. Results from vehicle calibration and image
 * picking are passed on as broadcasts.
 */
package app.meldarex.sparkworks.net.gamecardatalogger;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginActivity_;
import app.meldarex.sparkworks.net.gamecardatalogger.activity.LoginProcess;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ContactFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.HomeFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.HomeFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.InfoFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ServicesFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.SettingsFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.SpireFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.TraceUploadFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.TracesFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.HUD_;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.activities.VehicleCalibration;
import app.meldarex.sparkworks.net.gamecardatalogger.service.EventLoggerService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCActivityService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCFileLoggerService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCFusedLocationService_;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCGearService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCMiBandService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCObdService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCPolarService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCRiskService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCSensorService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.GCWSService;
import app.meldarex.sparkworks.net.gamecardatalogger.service.UserService;
import app.meldarex.sparkworks.net.gamecardatalogger.template.navigation.NavigationFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa.SwAAProfileResponse;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements LoginProcess, HomeFragment.OnFragmentInteractionListener, InfoFragment.OnFragmentInteractionListener, ContactFragment.OnFragmentInteractionListener, TraceUploadFragment.OnFragmentInteractionListener, TracesFragment.OnFragmentInteractionListener, SettingsFragment.OnFragmentInteractionListener, SpireFragment.OnFragmentInteractionListener, ServicesFragment.OnFragmentInteractionListener, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "MainActivity";
    public static final String USERNAME = "username";
    private static final int PERMISSION_REQUEST = 1337;
    /**
     * Requested once in onCreate on API 23 and later, and checked again one by one before every
     * recording start.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Holds only the sync LOG action; it is built in onCreate and used when onResume registers the
     * receiver.
     */
    private IntentFilter filter;
    @ViewById
    protected Toolbar toolbar;
    private TextView usernameTextView;
    /**
     * Single source of truth for recording state: it picks the fab icon, gates the HUD launch and
     * decides whether showFloatingActionButton shows HUD.
     */
    private boolean recording = false;
    public static Intent communicationWithService;
    /**
     * Set in onCreate and used as the Context by the click listeners and by checkLogin, which runs
     * off the main thread.
     */
    public static MainActivity activity;
    @ViewById
    protected FloatingActionButton fab;
    @ViewById
    protected FloatingActionButton HUD;
    @ViewById
    protected FloatingActionButton UI;
    /**
     * Built once in onCreate and reused on every HUD click.
     */
    private static Intent hud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // log action
        filter = new IntentFilter();
        filter.addAction("app.meldarex.sparkworks.data.sync.LOG");
        // start the background services
        Intent serviceIntent = new Intent(this, GCFileLoggerService.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, GCFusedLocationService_.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, GCSensorService.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, GCMiBandService.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, GCPolarService.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, GCObdService.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, GCGearService.class);
        startService(serviceIntent);
        serviceIntent = new Intent(this, EventLoggerService.class);
        startService(serviceIntent);

        serviceIntent = new Intent(this, GCWSService.class);
        startService(serviceIntent);

        serviceIntent = new Intent(this, GCRiskService.class);
        startService(serviceIntent);

        serviceIntent = new Intent(this, UserService.class);
        startService(serviceIntent);

        // navigationFragment comes from a field initializer, so it already exists when this
        // transaction is built.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, navigationFragment).commit();

        activity = this;

        // Runtime permissions exist only from API 23; the result callback is empty, so granting is
        // noticed only by the later check in the fab listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
        }

        new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addOnConnectionFailedListener(this);

        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "MainActivity - onCreate called");

        // Runs only when a network is available, and on a new thread, so checkLogin must post any
        // view change through runOnUiThread.
        if (ServiceUtils.isNetworkAvailable(getApplicationContext())) {
            new Thread(this::checkLogin).start();
        }

        hud = new Intent(getApplicationContext(), HUD_.class);

    }

    /**
     * Runs from onViewChanged once the layout is set, after onCreate has finished, so the button
     * fields are bound here.
     */
    @AfterViews
    @SuppressWarnings("deprecation")
    public void afterViews() {

        setSupportActionBar(toolbar);

        recording = false;

        fab.setOnClickListener(fabClickListener);

        HUD.setOnClickListener(HUDClickListener);

        UI.setOnClickListener(UIClickListener);

        // Asks for activity updates every 10000 ms (10 s), delivered to GCActivityService through
        // a PendingIntent with request code 0. FLAG_UPDATE_CURRENT reuses that one PendingIntent
        // and replaces its extras instead of creating a new one.
        ActivityRecognitionClient activityRecognitionClient = ActivityRecognition.getClient(getApplicationContext());
        Intent intent = new Intent(MainActivity.this, GCActivityService.class);
        int ARS_PI_FLAG = PendingIntent.FLAG_UPDATE_CURRENT;
        activityRecognitionClient.requestActivityUpdates(10000L,
                PendingIntent.getService(getApplicationContext(), 0, intent, ARS_PI_FLAG));
    }

    /**
     * If the token is not valid, it opens login. Otherwise it fetches the profile, sends the
     * username to the logger service and shows it on the UI thread. Any failure from the profile
     * call is only logged.
     */
    public void checkLogin() {
        Communications c = new Communications();
        if (!c.checkToken()) {
            showLogin();
        } else {
            try {
                SwAAProfileResponse profile = c.getProfile();
                ServiceUtils.sendIntent(activity, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "userIdentifier", profile.getUsername());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The name is written only if the text view is non-null; otherwise the
                        // username goes to the logger alone.
                        if (usernameTextView != null) {
                            usernameTextView.setText(profile.getUsername());
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    public void showLogin() {
        Intent i = new Intent(this, LoginActivity_.class);
        // Request code 123 has no branch in onActivityResult, so the login result causes no action
        // here.
        startActivityForResult(i, 123);
    }

    @Override
    public void tryLogout() {
        // When clearing the token fails, a toast is shown. When it succeeds, login is offered
        // again only if a network is available.
        Log.i(TAG, "tryLogout");
        Communications c = new Communications();
        if (c.clearToken()) {
            if (ServiceUtils.isNetworkAvailable(getApplicationContext())) {
                showLogin();
            }
        } else {
            Toast.makeText(this, R.string.error_logout_failed, Toast.LENGTH_SHORT).show();
        }
    }

    View.OnClickListener fabClickListener = new View.OnClickListener() {
        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void onClick(View view) {
            // The first click starts recording because afterViews resets the flag to false; each
            // click after that flips between stop and start.
            if (recording) {
                Snackbar.make(view, "Stopping Recording", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // The HUD button is hidden here on stop, because stopRecording itself does not
                // touch it.
                HUD.hide();
                stopRecording();
            } else {
                Snackbar.make(view, "Starting Recording", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // All four permissions must be granted. If any is missing, they are requested
                    // again and recording does not start on this click, so the user has to tap
                    // again after granting.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(activity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }
            }
        }
    };
    View.OnClickListener HUDClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The HUD opens only while recording and after a vehicle has been marked selected in
            // Prefs; a missing key counts as false.
            boolean selected = Prefs.getBoolean("isVehicleSelected", false);
            Log.i(TAG, "HUD: isVehicleSelected:" + selected);
            if (recording && selected) {
                startActivity(hud);
            }

        }
    };
    View.OnClickListener UIClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, MainActivity2_.class);
            startActivity(intent);
        }
    };

    /**
     * Static and holding only a weak reference, so a registered receiver does not keep the
     * activity strongly reachable.
     */
    private static class MainActivityBroadcastReceiver extends BroadcastReceiver { //Needed to avoid Memory Leak
        WeakReference<MainActivity> activityWeakReference;

        MainActivityBroadcastReceiver(MainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // get() returns null once the activity has been collected.
            final MainActivity activity = activityWeakReference.get();
            Log.d(TAG, "onReceive");
            switch (intent.getAction()) {
                // Only the sync LOG action is handled. Its "text" extra is both logged and shown
                // over mainActivityLayout.
                case "app.meldarex.sparkworks.data.sync.LOG":
                    Log.i(TAG, "LOG_SYNC: " + intent.getStringExtra("text"));
                    Snackbar.make(activity.findViewById(R.id.mainActivityLayout), intent.getStringExtra("text"), Snackbar.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Built in a field initializer, so it exists before onResume registers it.
     */
    private final MainActivityBroadcastReceiver actionReceiver = new MainActivityBroadcastReceiver(this);

    /**
     * Broadcasts the recording and websocket START actions plus a logger message. It then shows
     * the HUD button, sets the flag and switches the fab to the pause icon.
     */
    private void startRecording() {
        // notify the services that recording starts
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.recording.START");
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.ws.START");
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "MainActivity - onCreate called");
        HUD.show();
        recording = true;
        fab.setImageResource(android.R.drawable.ic_media_pause);
    }

    /**
     * Mirrors startRecording with the STOP actions and the play icon. The HUD button is hidden by
     * the fab listener, not here.
     */
    private void stopRecording() {
        // notify the services that recording stops
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.recording.STOP");
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.ws.STOP");
        recording = false;
        fab.setImageResource(android.R.drawable.ic_media_play);
    }

    private void showFloatingActionButton() {
        if (fab != null) {
            fab.show();
            // Each button is null-checked, and HUD reappears only while recording, so a stopped
            // session never shows it.
            if (recording && HUD != null) {
                HUD.show();
            }
        }
        if (UI != null) {
            UI.show();
        }
    }

    private void hideFloatingActionButton() {
        if (fab != null) {
            fab.hide();
        }
        if (HUD != null) {
            HUD.hide();
        }
        if (UI != null) {
            UI.hide();
        }
    }

    /**
     * Created with the activity, before onCreate commits it into main_content.
     */
    private NavigationFragment navigationFragment = new NavigationFragment();

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Counts as home when the fragment is a HomeFragment_ instance or carries the tag "home".
        // Any other attached fragment hides all three buttons.
        if (fragment instanceof HomeFragment_ || "home".equals(fragment.getTag())) {
            showFloatingActionButton();
        } else {
            hideFloatingActionButton();
        }
    }

    @Override
    public void onFragmentInteraction() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Other request codes, including the login code 123,
        // fall through with no action.
        if (resultCode == RESULT_OK) {
            if (requestCode == VehicleCalibration.CAR_CALIBRATION) {
                // vehicle calibration finished
                Intent intent = new Intent();
                // Calibration extras are copied unchanged into a broadcast, so receivers read them
                // with the same keys the calibration screen set.
                intent.putExtras(data.getExtras());
                intent.setAction("app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.vehiclecalibration.VEHICLE_CALIBRATED");
                sendBroadcast(intent);
            } else if (requestCode == 12) {
                // vehicle image picked
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    // decodeStream returns null for data it cannot decode, and that null is then
                    // broadcast as the extra.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    Intent intent = new Intent();
                    intent.putExtra("VehicleImageExtra", bitmap);
                    intent.setAction("app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment.VEHICLE_IMAGE_SELECTED");
                    sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not open the selected image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onPause() {
        // stop listening to intent message
        super.onPause();
        // Pairs with registerReceiver in onResume, so log snackbars appear only while the activity
        // is in the foreground.
        unregisterReceiver(actionReceiver);
    }

    @Override
    public void onResume() {
        // LOG action
        super.onResume();
        registerReceiver(actionReceiver, filter);
        // The icon is restored from the flag, since the fab may have been left showing a stale
        // icon while paused.
        if (recording) {
            fab.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            fab.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void onBackPressed() {
        // the receiver is unregistered in onPause
        super.onBackPressed();
    }
}
