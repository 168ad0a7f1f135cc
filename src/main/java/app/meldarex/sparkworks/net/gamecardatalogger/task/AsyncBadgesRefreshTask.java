/*
 * Refreshes the locally cached badge data in three steps: it fetches all badges, then the driver's
 * own badges, then resolves each driver badge to its badge record. Each result is serialized to
 * JSON with the shared Jackson mapper and stored in Prefs under its own key, so screens can read
 * it without a network call. A serialization failure is only logged, and the later steps still
 * run. One sync-log intent is sent after all three steps.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Badge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverBadge;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AsyncBadgesRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {

    /**
     * Text carried in the sync-log intent sent at the end of doInBackground.
     */
    private static final String MESSAGE = "Synced Badges";

    public AsyncBadgesRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Loading the badges data...");
        Set<Badge> myBadges = this.communications.getBadges();
        Log.d("AsyncRefreshTask", "Loaded the badges data!");
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myBadges);
            Prefs.putString("gcdb_badges", json);
            Log.d("AsyncRefreshTask", "returning the badges data!");
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        Set<DriverBadge> myDriverBadges = this.communications.getDriverBadges();
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myDriverBadges);
            Prefs.putString("gcdb_driver_badges", json);
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        // Maps each driver badge's self href to the badge its badge link points at, with one
        // getBadge call per driver badge. With three driver badges, three calls are made and the
        // map holds three entries; if two share a self href, the later put replaces the earlier
        // one.
        Map<String, Badge> myDriverBadgesBadges = new HashMap<String, Badge>();
        for (DriverBadge driverBadge : myDriverBadges) {
            HrefLink badgeLink = driverBadge.getLinks().getBadge();
            Badge badge = this.communications.getBadge(badgeLink);
            myDriverBadgesBadges.put(driverBadge.getLinks().getSelf().getHref(), badge);
        }
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myDriverBadgesBadges);
            Prefs.putString("gcdb_driver_badges_badges", json);
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        Log.d("AsyncRefreshTask", "returning the badges data!");
        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncBadgesRefreshTask.MESSAGE);

        // Always returns null, so other code gets the results only through Prefs and the log
        // intent.
        return null;
    }
}
