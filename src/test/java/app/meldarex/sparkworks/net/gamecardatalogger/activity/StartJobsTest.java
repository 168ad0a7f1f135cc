/*
 * Drives the sign-in flow end to end under Robolectric: a local BackendServer answers on a free
 * port, each test points the server_base_url preference at it, and Splash_, LoginActivity_,
 * RegisterActivity_ and MainActivity2_ are built and clicked as a user would. Because background
 * work runs on real threads, the helpers alternate main-looper idling with short sleeps until an
 * activity starts the next one. Prefs values carry state between steps: the sync fills the gcdb_
 * entries, and AppFirstRunPref picks the wizard or the normal pager.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.EditProfileFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register, log out and the first-run wizard, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * One server answers every test of the class; it is started before the first test and stopped
     * after the last.
     */
    private static BackendServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket closes at the end of the try so
        // BackendServer can bind that same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new BackendServer();
        server.start(port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        PendingRequestsManager.updatePendingRequests(new ArrayList<>()); // a queue left by an earlier test would be replayed here
        // Rewritten before each test so the app's requests reach this class's server on the port
        // chosen above.
        Prefs.putString("server_base_url", "http://127.0.0.1:" + port + "/");
    }

    /** Idles the main looper until the activity starts another one (background work runs on real threads). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds, then null, which callers turn into a
        // failed assertion or a NullPointerException.
        for (int i = 0; i < 600; i++) {
            // Runs callbacks posted to the main thread, such as results handed back by worker
            // threads, before each check.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** Logs in as the stand-in user and runs Splash_ until it opens the next screen. */
    private static Intent splashAfterLogin() throws InterruptedException {
        // Logs in directly through Communications, skipping the login screen, so Splash_ starts
        // with a valid token and goes on to the sync.
        assertTrue(new Communications().login("demo", "demo!pass"));
        // setup() takes Splash_ through create, start and resume; the returned intent is whatever
        // Splash_ opens once its work is done.
        return nextStarted(Robolectric.buildActivity(Splash_.class).setup().get());
    }

    /** MainActivity2_ after the sync, on the first-run wizard page or (-1) on the normal pager. */
    private static MainActivity2_ syncedMain(int appFirstRun) throws InterruptedException {
        Intent next = splashAfterLogin();
        // Written after the sync has finished and just before MainActivity2_ is created, so the
        // activity finds the value chosen by the test.
        Prefs.putInt("AppFirstRunPref", appFirstRun);
        // Building from Splash_'s intent gives MainActivity2_ the same extras it would get in the
        // app.
        MainActivity2_ main = Robolectric.buildActivity(MainActivity2_.class, next).setup().get();
        // Lets posted work such as fragment transactions finish before the test inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void startWithValidTokenSyncsAndOpensMain() throws Exception {
        Intent next = splashAfterLogin();
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        // The driver profile is stored as text in gcdb_driver, so a substring check on the user
        // name is enough.
        assertTrue(Prefs.getString("gcdb_driver", "").contains("demo"));
        assertTrue(Prefs.contains("gcdb_ranking"));
        // The sync time must fall within the last minute, which shows this run's sync wrote it and
        // not an older one.
        assertTrue(System.currentTimeMillis() - Prefs.getLong("lastSyncTimePref", 0) < 60000);
    }

    @Test
    public void wrongPasswordStaysOnLoginWithMessage() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.loginUsername.setText("demo");
        login.loginPassword.setText("wrong");
        login.btnLogin.performClick();
        // Polls for up to about 30 seconds until the refused login sets an error on the password
        // field, since the server's answer comes back from another thread.
        for (int i = 0; i < 600 && login.loginPassword.getError() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // String.valueOf turns the CharSequence error into a String so assertEquals compares text,
        // not object types.
        assertEquals(login.getString(R.string.start_login_refused), String.valueOf(login.loginPassword.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anonymousLinkGoesOnOnlyWithCachedData() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.linkAnonymous.performClick();
        // Before any sync in this test, the link must refuse with the no-cached-data toast and
        // leave the login screen open.
        assertEquals(login.getString(R.string.start_no_cached_data), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // A full login and sync fills the cache; the same link then opens MainActivity2_ straight
        // from the login screen.
        splashAfterLogin();
        login.linkAnonymous.performClick();
        assertEquals(MainActivity2_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusesAnEmptyField() {
        RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        register.registerFirstName.setText("Ana");
        register.registerLastName.setText("Silva");
        register.registerEmail.setText("ana@example.org");
        register.registerPassword.setText("secret!1");
        register.registerRepeatPassword.setText("secret!1");
        // Every field but the username is filled, so the username error is the only one expected
        // and the valid email must carry none.
        register.btnRegister.performClick();
        assertEquals(register.getString(R.string.err_validation_username_required), String.valueOf(register.registerUsername.getError()));
        assertNull(register.registerEmail.getError());
        // No activity is started while a field is invalid.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTheTokenAndShowsLogin() throws Exception {
        MainActivity2_ main = syncedMain(-1);
        // Drops intents recorded during setup so the later check sees only the one started by
        // logging out.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.dotsMenu).performClick();
        // The overflow button opens a PopupMenu; its click listener is then called directly with
        // the log_out item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.log_out));
        // Logging out asks for confirmation first, and the positive button confirms it.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // checkToken returning false shows the token itself is gone, not only that the screen
        // changed.
        assertFalse(new Communications().checkToken());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void manualSyncGoesThroughSplashAndRefreshesTheLists() throws Exception {
        MainActivity2_ main = syncedMain(-1);
        // Removing the ranking first means its return proves the manual sync fetched it again.
        Prefs.remove("gcdb_ranking");
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.dotsMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.manual_sync));
        // Manual sync goes through Splash_, and MainActivity2_ finishes itself so the sync leads
        // back to a new one.
        Intent sync = shadowOf(main).getNextStartedActivity();
        assertEquals(Splash_.class.getName(), sync.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Splash_ is built from that intent here because Robolectric records started activities
        // without launching them.
        Intent next = nextStarted(Robolectric.buildActivity(Splash_.class, sync).setup().get());
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        assertTrue(Prefs.contains("gcdb_ranking"));
    }

    @Test
    public void goingOnlineWithAQueuedChangeAsksToSync() throws Exception {
        MainActivity2_ main = syncedMain(-1);
        // The current network info is kept so it can be restored later; setting null makes the
        // device look offline.
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The broadcast is sent by hand because changing the shadow's network does not announce
        // the change.
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity2_.isOnlineMode());
        // While offline, adding XP should be queued as a pending request instead of sent.
        SyncService.addXP(5);
        // Waits up to about 5 seconds for the queue to fill, since the queuing happens off the
        // main thread.
        for (int i = 0; i < 100 && PendingRequestsManager.getPendingRequests().isEmpty(); i++)
            Thread.sleep(50);
        // Restoring the network and broadcasting again, with a change still queued, should bring
        // up the prompt to go online.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(main).clearNextStartedActivities();
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.askOnlineMode), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Accepting the prompt leads to LoginActivity_.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wizardWillNotPassAnEmptyProfilePage() throws Exception {
        // 0 opens the wizard on its first page, the profile editor.
        MainActivity2_ main = syncedMain(0);
        ViewPagerFragment wizard = (ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        EditProfileFragment profile = (EditProfileFragment) wizard.getCurrentFragment();
        ((EditText) profile.getView().findViewById(R.id.emailValue)).setText("");
        // Forward with an empty email shows a toast and keeps the pager on page 0.
        main.findViewById(R.id.generalForwardButton).performClick();
        assertEquals(main.getString(R.string.firstrun_emailempty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, wizard.getCurrentItem());
    }

    @Test
    public void wizardResumesOnTheVehiclesPageWithTheCachedVehicles() throws Exception {
        Intent next = splashAfterLogin();
        VehicleInfo car = new VehicleInfo();
        car.getVehicle().setFriendlyName("Test car");
        // The vehicle reaches gcdb_vehicles from another thread; the loop waits up to about 10
        // seconds for its name to appear.
        SyncService.addVehicle(car);
        for (int i = 0; i < 200 && !Prefs.getString("gcdb_vehicles", "").contains("Test car"); i++)
            Thread.sleep(50);
        // 1 resumes the wizard on its second page, the one holding the vehicle list.
        Prefs.putInt("AppFirstRunPref", 1);
        MainActivity2_ main = Robolectric.buildActivity(MainActivity2_.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPagerFragment wizard = (ViewPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals(1, wizard.getCurrentItem());
        RecyclerView cars = wizard.getCurrentFragment().getView().findViewById(R.id.carList);
        // The first row of carList must show the cached vehicle's friendly name.
        assertEquals("Test car", ((TextView) cars.getChildAt(0).findViewById(R.id.vehicleName)).getText().toString());
    }
}
