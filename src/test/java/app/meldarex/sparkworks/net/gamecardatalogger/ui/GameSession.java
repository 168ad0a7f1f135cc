package app.meldarex.sparkworks.net.gamecardatalogger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import app.meldarex.sparkworks.net.gamecardatalogger.activity.Splash_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;

import com.pixplicity.easyprefs.library.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in with the demo user signed in and given a driver; opens MainActivity2_ through Splash_'s sync. */
public class GameSession {
    public final BackendServer server;
    public final Communications comm = new Communications();
    public Driver driver;

    public GameSession() throws Exception {
        PendingRequestsManager.updatePendingRequests(new ArrayList<>()); // a queue left by an earlier test would be replayed here
        server = backend();
        signIn("demo");
    }

    /** The backend stand-in started on a free port, with the app pointed at it. */
    public static BackendServer backend() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer server = new BackendServer();
        server.start(port);
        Prefs.putString("server_base_url", "http://127.0.0.1:" + port + "/");
        return server;
    }

    /** Signs in as a stand-in user (password user + "!pass"), giving the user a driver. */
    public Driver signIn(String user) {
        comm.login(user, user + "!pass");
        driver = comm.getMyDriver();
        return driver != null ? driver : (driver = comm.createDriver());
    }

    /** Copies the recorded trip file of that name (test resources, trips/) to the app's trip folder. */
    public static File trip(String name) throws Exception {
        File to = new File(new File(Environment.getExternalStorageDirectory(), "meldarex"), name);
        to.getParentFile().mkdirs();
        try (InputStream in = GameSession.class.getResourceAsStream("/trips/" + name)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    /** Lets Splash_ sync, then opens MainActivity2_ on Home, past the first-run wizard. */
    public MainActivity2_ openMain() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // earlier screens' permission requests
        Activity splash = Robolectric.setupActivity(Splash_.class);
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2_.class.getName(), next.getComponent().getClassName());
        Prefs.putInt("AppFirstRunPref", -1);
        MainActivity2_ main = Robolectric.buildActivity(MainActivity2_.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Idles the main looper until done holds; background work runs on real threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
