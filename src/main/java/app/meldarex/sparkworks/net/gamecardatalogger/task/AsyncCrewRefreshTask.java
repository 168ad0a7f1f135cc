/*
 * Fetches every crew from the server, stores the set as JSON under "gcdb_all_crews" in Prefs, and
 * sends a sync-log intent; a JSON failure is logged and the intent is still sent.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Set;

public class AsyncCrewRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {

    private static final String MESSAGE = "Synced Crews";

    public AsyncCrewRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Loading the crew data...");
        Set<Crew> myAllCrews = this.communications.getAllCrews();
        Log.d("AsyncRefreshTask", "Loaded the crew data!");
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myAllCrews);
            // Overwrites whatever the previous sync cached, so only the latest fetch is kept.
            Prefs.putString("gcdb_all_crews", json);
            Log.d("AsyncRefreshTask", "Returning the crew data!");
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncCrewRefreshTask.MESSAGE);

        // Always null; callers read the cached crews from Prefs instead.
        return null;
    }
}
