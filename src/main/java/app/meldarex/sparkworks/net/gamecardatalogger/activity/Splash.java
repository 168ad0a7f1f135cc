/*
 * Registers a receiver that appends each sync log line to splashLog, then syncs, or with no
 * network goes straight to the main screen. syncData runs on a background thread and waits on each
 * task with execute().get(), so the tasks run strictly one after another. lastSyncTimePref is
 * stamped only when every task finishes without an exception. After a valid token every outcome, a
 * failed sync included, ends in loadMain; only a token still refused after AsyncLoginTask ends in
 * LoginActivity_.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncBadgesRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncCrewRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncDriverRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncFriendshipRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncKnowledgeCardsRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncLoginTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncMissionsRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncPendingRequestsSync;
import app.meldarex.sparkworks.net.gamecardatalogger.task.AsyncRankingRefreshTask;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Launcher: checks the token, runs the sync tasks one after another (pending requests first) and
 * opens MainActivity2_. Offline it opens MainActivity2_ on the cached data.
 */
@EActivity(R.layout.activity_splash)
public class Splash extends AppCompatActivity {
    private static final String TAG = "Splash";

    @ViewById
    TextView splashLog;

    /**
     * Each broadcast carries one line in its "text" extra, appended with a newline so the screen
     * reads as a running log; a missing extra appends the word null.
     */
    private final BroadcastReceiver syncLogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            splashLog.append(intent.getStringExtra("text") + "\n");
        }
    };

    @AfterViews
    void afterViews() {
        // Registered before the sync starts, so the first log lines already reach the screen;
        // onDestroy unregisters it.
        registerReceiver(syncLogReceiver, new IntentFilter("app.meldarex.sparkworks.data.sync.LOG"));
        if (ServiceUtils.isNetworkAvailable(this))
            syncData();
        else
            loadMain();
    }

    @Background
    void syncData() {
        Communications communications = new Communications();
        try {
            // A refused token is renewed with the stored credentials, which log out removes.
            if (!communications.checkToken()) {
                // get() blocks this background thread until the login task is done, so the token
                // is checked again only afterwards.
                new AsyncLoginTask(communications, this).execute().get();
                if (!communications.checkToken()) {
                    showLogin();
                    return;
                }
            }
            // Each get() waits for its task, so the order below is the order of execution; an
            // exception in any task skips the remaining tasks and the timestamp.
            new AsyncPendingRequestsSync(communications, this).execute().get();
            new AsyncDriverRefreshTask(communications, this).execute().get();
            new AsyncMissionsRefreshTask(communications, this).execute().get();
            new AsyncBadgesRefreshTask(communications, this).execute().get();
            new AsyncKnowledgeCardsRefreshTask(communications, this).execute().get();
            new AsyncCrewRefreshTask(communications, this).execute().get();
            new AsyncFriendshipRefreshTask(communications, this).execute().get();
            new AsyncRankingRefreshTask(communications, this).execute().get();
            Prefs.putLong("lastSyncTimePref", System.currentTimeMillis());
        } catch (Exception e) {
            Log.e(TAG, "sync failed", e);
        }
        loadMain();
    }

    @UiThread
    void loadMain() {
        // SyncService is reloaded from Prefs before MainActivity2_ opens, whether the sync ran,
        // failed or was skipped offline.
        SyncService.initFromPrefs();
        startActivity(new Intent(this, MainActivity2_.class));
        finish();
    }

    @UiThread
    void showLogin() {
        startActivity(new Intent(this, LoginActivity_.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(syncLogReceiver);
        super.onDestroy();
    }
}
