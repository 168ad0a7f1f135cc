/*
 * Walks through the app's start screens once under Robolectric with native graphics, so views
 * really draw into bitmaps, and each step builds the next activity from the intent the previous
 * one started. The server listens on the fixed port 8089, so the run fails if that port is taken,
 * and it is stopped in finally even when a step throws.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, launches the launcher activity in
 * Robolectric, logs in as the stand-in's user, reaches MainActivity2_ and writes a PNG of each
 * screen under target/screens. Run with -Dtest=StartRun; it is not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.start(8089);
        try {
            Prefs.putString("server_base_url", "http://127.0.0.1:8089/");
            Activity splash = Robolectric.buildActivity(Splash_.class).setup().get();
            // next(splash) is taken as the login intent; its target class is not checked.
            shot(splash, "1-splash", "the launcher, checking the token");
            LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, next(splash)).setup().get();
            login.loginUsername.setText("demo");
            login.loginPassword.setText("demo!pass");
            shot(login, "2-login", "the login form filled in for the stand-in's user demo");
            login.btnLogin.performClick();
            // After the login click the next screen is Splash_ again, this time running the sync.
            Activity sync = Robolectric.buildActivity(Splash_.class, next(login)).setup().get();
            Intent main = next(sync);
            // Shot only after next(sync) returns, so the sync log on screen is complete.
            shot(sync, "3-sync", "the sync log after the server round");
            shot(Robolectric.buildActivity(MainActivity2_.class, main).setup().get(), "4-main",
                    "MainActivity2_: the home screen of the synced driver");
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper until the activity starts another one. */
    private static Intent next(Activity activity) throws InterruptedException {
        // 1200 rounds of 50 ms give about a minute, then the run fails with the activity's name
        // instead of returning null.
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(50);
        }
        throw new IllegalStateException(activity.getLocalClassName() + " opened nothing");
    }

    private static void shot(Activity activity, String name, String what) throws Exception {
        // Idles first so pending layout and drawing have run and the decor view has its size.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens if needed; PNG is lossless, so the quality of 100 has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The SCREEN prefix lets each written file be found in the test output.
        System.out.println("SCREEN " + file.getPath() + ": " + what);
    }
}
