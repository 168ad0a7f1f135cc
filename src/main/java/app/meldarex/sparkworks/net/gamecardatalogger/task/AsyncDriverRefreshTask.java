/*
 * Runs the main driver sync in a fixed order: it makes sure the user has a driver record, creating
 * one if the server has none, then caches vehicle models, the driver's vehicles with their models,
 * crew memberships, the driver's crew and its members, and finally sessions. Each piece is
 * serialized with the shared Jackson mapper and stored in Prefs under its own "gcdb_" key, and a
 * sync-log intent follows each stage. Later stages depend on earlier ones: the crew is looked up
 * from the membership found before it, and the crew members from that crew's id. Serialization
 * errors are logged and the sync continues.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Session;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.VehicleModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembership;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembershipExploded;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AsyncDriverRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {

    private static final String MESSAGE = "Synced Driver";

    public AsyncDriverRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Loading the driver data...");
        Driver myDriver = this.communications.getMyDriver();

        // A null result means the server has no driver for this user, so one is created. If
        // creation also returns null, no driver is cached, but the rest of the sync still runs.
        if (myDriver == null) {
            Log.d("AsyncRefreshTask", "No driver found, creating...");
            myDriver = this.communications.createDriver();
            if (myDriver != null) {
                // Set only when a driver was created here, not when one was found on the server.
                Prefs.putInt("AppFirstRunPref", 0);
                Log.d("AsyncRefreshTask", "Driver created!");
            }
        } else {
            Log.w("AsyncRefreshTask", "Found Driver on the server");
        }
        if (myDriver != null) {
            try {
                String json = ServiceUtils.mapper.writeValueAsString(myDriver);
                Prefs.putString("gcdb_driver", json);
            } catch (JsonProcessingException jpe) {
                // This failure is reported through Mint as well as the local log.
                Mint.logException(jpe);
                Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
            }
        }

        Log.d("AsyncRefreshTask", "returning the driver data...");
        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncDriverRefreshTask.MESSAGE);

        Log.d("AsyncRefreshTask", "Found network, syncing data...");
        Set<VehicleModel> myVehicleModels = this.communications.getVehicleModels();

        Log.d("AsyncRefreshTask", "Found vehicle models on the server: " + myVehicleModels.size());

        try {
            String json = ServiceUtils.mapper.writeValueAsString(myVehicleModels);
            Prefs.putString("gcdb_vehicleModels", json);
        } catch (Exception jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage());
        }

        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", "Synced VehicleModels");


        Log.d("AsyncRefreshTask", "Found network, syncing data...");
        Set<Vehicle> myVehicles = this.communications.getMyVehicles();

        // Both null and empty skip this first write; the block below still handles the empty case.
        if (myVehicles == null || myVehicles.isEmpty()) {
            Log.d("AsyncRefreshTask", "No vehicles found, creating...");
        } else {
            Log.d("AsyncRefreshTask", "Found vehicles on the server: " + myVehicles.size());
            try {
                String json = ServiceUtils.mapper.writeValueAsString(myVehicles);
                Prefs.putString("gcdb_vehicles", json);
            } catch (Exception jpe) {
                Log.e("AsyncRefreshTask", jpe.getMessage());
            }
        }

        // Runs for any non-null set, including an empty one. An empty set is stored as "[]" and
        // the model map as "{}", so the cache shows that the driver has no vehicles.
        if (myVehicles != null) {
            try {
                String json = ServiceUtils.mapper.writeValueAsString(myVehicles);
                Prefs.putString("gcdb_vehicles", json);
            } catch (JsonProcessingException jpe) {
                Mint.logException(jpe);
                Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
            }

            // Keyed by each vehicle's self href, with one getVehicleModel call per vehicle; two
            // vehicles of the same model give two entries holding the same model.
            Map<String, VehicleModel> myVehicleModelVehicles = new HashMap<String, VehicleModel>();
            for (Vehicle vehicle : myVehicles) {
                HrefLink vehicleModelLink = vehicle.getLinks().getVehicleModel();
                VehicleModel vehicleModel = this.communications.getVehicleModel(vehicleModelLink);
                myVehicleModelVehicles.put(vehicle.getLinks().getSelf().getHref(), vehicleModel);
            }
            try {
                String json = ServiceUtils.mapper.writeValueAsString(myVehicleModelVehicles);
                Prefs.putString("gcdb_vehicles_vehicleModels", json);
            } catch (JsonProcessingException jpe) {
                Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
            }
        }

        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", "Synced Vehicles");

        Log.d("AsyncRefreshTask", "Loading the driver's crew membership...");
        Set<CrewMembership> crewMembershipSet = this.communications.getCrewMemberships();
        // Picks the driver's own membership out of the set just fetched, so the full set must be
        // loaded first.
        CrewMembership myCrewMembership = this.communications.getMyCrewMembership(crewMembershipSet);
        Log.d("AsyncRefreshTask", "Loaded the driver's crew membership!");
        try {
            String json = ServiceUtils.mapper.writeValueAsString(crewMembershipSet);
            Prefs.putString("gcdb_crewmemberships", json);
            // When no membership is found, Jackson writes the string "null", so the cached value
            // is replaced rather than left over from an earlier sync.
            json = ServiceUtils.mapper.writeValueAsString(myCrewMembership);
            Prefs.putString("gcdb_my_crewmembership", json);
            Log.d("AsyncRefreshTask", "Cached the driver's crew membership!");
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }
        Log.d("AsyncRefreshTask", "Returning the driver's crew membership!");

        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", "Synced Driver Crew Membership");

        Log.d("AsyncRefreshTask", "Loading the driver's crew...");
        // The crew is resolved through the membership's crew link. Without a membership, the crew
        // is null and is cached as "null" below.
        Crew myCrew = myCrewMembership == null ? null : this.communications.getCrewFromLink(myCrewMembership.getLinks().getCrew().getHref());
        Log.d("AsyncRefreshTask", "Loaded the driver's crew!");
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myCrew);
            Prefs.putString("gcdb_crew", json);
            Log.d("AsyncRefreshTask", "Cached the driver's crew!");
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }
        Log.d("AsyncRefreshTask", "Returning the driver's crew!");

        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", "Synced Driver Crew");

        // Members are loaded only when a crew was found, and the "Synced Crew Members" intent is
        // sent only in that case.
        if (myCrew != null) {
            // The numeric crew id is taken from the crew's links and used to fetch the members
            // with their details.
            long crewId = myCrew.getLinks().extractId();
            Log.d("AsyncRefreshTask", "Loading the crew members...");
            Set<CrewMembershipExploded> crewMembershipSetExploded = this.communications.getCrewMembershipsExploded(crewId);
            Log.d("AsyncRefreshTask", "Loaded the crew members!");
            try {
                String json = ServiceUtils.mapper.writeValueAsString(crewMembershipSetExploded);
                Prefs.putString("gcdb_crew_vehicles", json);
                Log.d("AsyncRefreshTask", "Cached the crew members!");
            } catch (JsonProcessingException jpe) {
                Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
            }
            Log.d("AsyncRefreshTask", "Returning the crew members!");

            ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", "Synced Crew Members");
        }


        List<Session> sessions = this.communications.listSessions();
        // A null session list leaves the earlier cached sessions in place, yet the "Synced
        // Sessions" intent below is still sent.
        if (sessions != null) {
            try {
                String json = ServiceUtils.mapper.writeValueAsString(sessions);
                Prefs.putString("gcdb_sessions", json);
            } catch (JsonProcessingException jpe) {
                Mint.logException(jpe);
                Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
            }
        }
        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", "Synced Sessions");

        // Always null; all output goes to Prefs and the log intents.
        return null;
    }
}
