/*
 * Robolectric tests that run the login, driver-refresh, missions-refresh and pending-request sync
 * tasks against a BackendServer, and check both Prefs and the server. Credentials are placed in
 * Prefs before AsyncLoginTask reads them. Each task is run to completion with execute().get(), so
 * its effects are visible on the next line. The offline test turns MainActivity2's online mode
 * off, lets SyncService queue changes in PendingRequestsManager, then turns it back on and replays
 * the queue with AsyncPendingRequestsSync.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.app.Application;

import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.GameSession;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in, driver sync and the offline queue, through the sync tasks against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendSyncTest {
    /**
     * Started anew in startServer and stopped in stopServer, so each test talks to its own server.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        PendingRequestsManager.updatePendingRequests(new ArrayList<>()); // a queue left by an earlier test would be replayed here
        server = GameSession.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes username "demo" and the given password into Prefs, runs the login task to its end,
     * and returns what checkToken on a new Communications reports.
     */
    private boolean logInWith(String password) throws Exception {
        Prefs.putString("username", "demo");
        Prefs.putString("code", password);
        // get() blocks until the task finishes, so the token check below sees its outcome.
        new AsyncLoginTask(new Communications(), app).execute().get();
        return new Communications().checkToken();
    }

    @Test
    public void logInAcceptsTheRightPasswordOnly() throws Exception {
        // The wrong password is tried first, so the right one must still succeed after a failed
        // attempt.
        assertFalse(logInWith("wrong!pass"));
        assertTrue(logInWith("demo!pass"));
    }

    @Test
    public void driverRefreshCreatesTheNewUsersDriverAndFillsPrefs() throws Exception {
        assertTrue(logInWith("demo!pass"));
        Communications communications = new Communications();
        // A brand-new user has no driver yet, so the refresh task itself has to create one.
        assertNull(communications.getMyDriver());
        new AsyncDriverRefreshTask(communications, app).execute().get();
        // The cached driver is parsed back from its JSON in Prefs. It is matched to the server's
        // copy by self href rather than by object equality.
        Driver cached = ServiceUtils.mapper.readValue(Prefs.getString("gcdb_driver", null), Driver.class);
        assertEquals("demo", cached.getUserId());
        assertEquals(communications.getMyDriver().getLinks().getSelf().getHref(), cached.getLinks().getSelf().getHref());
        // The new driver has no vehicles or sessions, so both caches hold an empty JSON array.
        assertEquals("[]", Prefs.getString("gcdb_vehicles", null));
        assertEquals("[]", Prefs.getString("gcdb_sessions", null));
        // The default of -1 tells an unset key apart from the 0 the refresh writes.
        assertEquals(0, Prefs.getInt("AppFirstRunPref", -1));
    }

    @Test
    public void offlineChangesAreQueuedAndReplayedOnceOnline() throws Exception {
        assertTrue(logInWith("demo!pass"));
        Communications communications = new Communications();
        new AsyncDriverRefreshTask(communications, app).execute().get();
        new AsyncMissionsRefreshTask(communications, app).execute().get();
        // SyncService loads from the Prefs the two refresh tasks just filled, so it must run after
        // them.
        SyncService.initFromPrefs();

        MainActivity2.setOnlineMode(false);
        // With online mode off, the mission and the XP change are each expected to become one
        // queued request, two in all.
        SyncService.addDriverMission(SyncService.getMissions().get(0));
        SyncService.addXP(30);
        // Queueing happens off this thread, so this polls up to 100 × 50 ms = 5 s. It stops once
        // both requests are queued and the cached driver missions hold a pendingRequest_ entry.
        for (int i = 0; i < 100 && !(PendingRequestsManager.getPendingRequests().size() == 2
                && Prefs.getString("gcdb_driver_missions", "").contains("pendingRequest_")); i++)
            Thread.sleep(50);
        assertEquals(2, PendingRequestsManager.getPendingRequests().size());

        MainActivity2.setOnlineMode(true);
        // Back online, the sync task replays the queue, and get() waits until it has finished.
        new AsyncPendingRequestsSync(communications, app).execute().get();

        assertTrue(PendingRequestsManager.getPendingRequests().isEmpty());
        // The 30 XP given while offline has reached the server.
        assertEquals(30L, (long) communications.getMyDriver().getXp());
        Set<DriverMission> onServer = communications.getDriverMissions();
        assertEquals(1, onServer.size());
        // The local mission must now carry the same self href as the one stored on the server.
        assertEquals(onServer.iterator().next().getLinks().getSelf().getHref(),
                SyncService.listDriverMissions().iterator().next().getLinks().getSelf().getHref());
    }
}
