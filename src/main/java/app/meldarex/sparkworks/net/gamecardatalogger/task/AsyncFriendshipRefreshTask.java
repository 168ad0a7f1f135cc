/*
 * Fetches the driver's friendships, caches them as JSON under "gcdb_friendship" in Prefs, and
 * returns that JSON.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Friendship;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Set;

public class AsyncFriendshipRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {
    /**
     * Text sent in the sync-log intent after a successful store.
     */
    private static final String MESSAGE = "Synced Friendlist";

    public AsyncFriendshipRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Loading the friendship data...");
        Set<Friendship> myFriends = this.communications.getFriends();
        Log.d("AsyncRefreshTask", "Loaded the friendship data!");
        // The value is stored, the log intent sent and the JSON returned only when serialization
        // succeeds. On failure the method returns null, stores nothing and sends no intent, so a
        // null result means the cache was not updated.
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myFriends);
            Prefs.putString("gcdb_friendship", json);
            Log.d("AsyncRefreshTask", "returning the friendship data!");
            ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncFriendshipRefreshTask.MESSAGE);
            return json;
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);

            return null;
        }
    }
}
