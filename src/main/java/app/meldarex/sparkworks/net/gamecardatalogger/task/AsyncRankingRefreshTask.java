/*
 * Fetches the top-10 rankings, stores them as JSON under "gcdb_ranking" in Prefs, and returns that
 * JSON.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.Rankings;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;

public class AsyncRankingRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {
    /**
     * Text sent in the sync-log intent after the rankings are stored.
     */
    private static final String MESSAGE = "Synced Rankings";

    public AsyncRankingRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Loading the friendship data...");
        Rankings rankings = this.communications.getTop10();
        Log.d("AsyncRefreshTask", "Loaded the rankings data!");
        // The value is stored, the sync-log intent sent and the JSON returned only when
        // serialization succeeds. A serialization failure is logged and returns null, with nothing
        // stored and no intent sent.
        try {
            String json = ServiceUtils.mapper.writeValueAsString(rankings);
            Prefs.putString("gcdb_ranking", json);
            Log.d("AsyncRefreshTask", "returning the rankings data!");
            ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncRankingRefreshTask.MESSAGE);
            return json;
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);

            return null;
        }
    }
}
