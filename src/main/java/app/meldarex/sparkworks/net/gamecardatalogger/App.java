/*
 * Holds the running Application in a static field for getInstance and, on start, builds Prefs over
 * the default shared preferences in private mode before calling SyncService.initFromPrefs.
 * getInstance returns null until onCreate has run.
 */
package app.meldarex.sparkworks.net.gamecardatalogger;

import android.app.Application;
import android.content.ContextWrapper;

import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;

import com.pixplicity.easyprefs.library.Prefs;

public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
        SyncService.initFromPrefs();
    }
}
