/*
 * Logs in again with the username and code saved in Prefs, if both are present.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;

import com.pixplicity.easyprefs.library.Prefs;

public class AsyncLoginTask extends BaseAsyncRefreshTask<Object, String, String> {

    public AsyncLoginTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    public AsyncLoginTask(Communications communications, ContextWrapper contextWrapper, Runnable uiRunnable) {
        super(communications, contextWrapper, uiRunnable);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Both keys must exist; if either is missing, no login call is made and the task just
        // returns null.
        if (Prefs.contains("username") && Prefs.contains("code")) {
            // The login uses a newly constructed Communications rather than the one passed to the
            // constructor, and its result is not kept.
            Communications myComms = new Communications();
            myComms.login(Prefs.getString("username", null), Prefs.getString("code", null));
        }
        return null;
    }
}
