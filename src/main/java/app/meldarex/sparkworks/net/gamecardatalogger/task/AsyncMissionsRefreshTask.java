/*
 * Caches mission data in three steps: the driver's missions, all missions, and a map from each
 * driver mission to the mission it links to. Each is stored as JSON in Prefs under its own key.
 * Serialization failures are logged and do not stop later steps. Unlike most of these refresh
 * tasks, this one returns JSON text rather than null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AsyncMissionsRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {

    private static final String MESSAGE = "Synced Missions";

    public AsyncMissionsRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Holds the JSON of the most recent step that serialized, and each success overwrites it.
        // Normally the returned value is the driver-mission map; if that step fails, it falls back
        // to the all-missions JSON, then the driver-missions JSON, then null.
        String result = null;

        Log.d("AsyncRefreshTask", "Loading the driverMissions data...");
        Set<DriverMission> myDriverMissions = this.communications.getDriverMissions();
        Log.d("AsyncRefreshTask", "Loaded the driverMissions data!");
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myDriverMissions);
            Prefs.putString("gcdb_driver_missions", json);
            result = json;
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        Set<Mission> myMissions = this.communications.getMissions();
        Log.d("AsyncRefreshTask", "Loaded the missions data!");
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myMissions);
            Prefs.putString("gcdb_missions", json);
            result = json;
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        Map<String, Mission> myDriverMissionsMissions = new HashMap<String, Mission>();
        // One getMission call per driver mission, following its mission link. The map is keyed by
        // the driver mission's self href, so a repeated href keeps only the last mission.
        for (DriverMission driverMission : myDriverMissions) {
            HrefLink missionLink = driverMission.getLinks().getMission();
            Mission mission = this.communications.getMission(missionLink);
            myDriverMissionsMissions.put(driverMission.getLinks().getSelf().getHref(), mission);
        }
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myDriverMissionsMissions);
            Prefs.putString("gcdb_driver_missions_missions", json);
            result = json;
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        Log.d("AsyncRefreshTask", "returning the missions data!");
        // Sent regardless of which writes succeeded.
        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncMissionsRefreshTask.MESSAGE);

        return result;
    }
}
