/*
 * Keeps one process-wide, static in-memory cache of the signed-in driver's data: the driver,
 * vehicles and their models, crews and memberships, missions, badges, knowledge cards, rankings,
 * friends and sessions. Each cached value is mirrored as a JSON string in Prefs under a "gcdb_"
 * key. Getters fill a null field lazily through the matching load method. Mutators change the
 * cache, write the changed data back to Prefs and call Communications, mostly on a new background
 * thread. When offline, or when a server call fails, point, mission, badge and knowledge-card
 * actions are queued with PendingRequestsManager instead, and missions, badges and cards get
 * placeholder entries keyed by the pending key it returns.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullMission;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.activities.MainActivity2;
import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Session;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.VehicleModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.Rankings;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Badge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembership;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembershipExploded;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverBadge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Friendship;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests.PendingRequestsManager;
import app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa.SwAAProfileResponse;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Every data field and nearly every method is static, so all callers in the process share one
 * cache whether or not the service was ever started or bound. The Service instance only supplies
 * onCreate and onBind.
 */
public class SyncService extends Service {
    private static final String TAG = "SyncService";
    /**
     * Shared client for all server calls. onCreate replaces it with a fresh instance, which
     * affects every static caller.
     */
    private static Communications comm = new Communications();
    private static Driver        myDriver;
    private static Set<CrewMembership> crewMemberships;
    private static Set<Vehicle>  myVehicles;
    private static Map<String, VehicleModel> vehiclesModelMap;
    private static Rankings      rankings;
    private static Set<Session>  sessions;
    private static Set<CrewMembershipExploded>   crewDrivers;
    private static Set<Crew> allCrews;
    private static Crew myCrew;
    private static CrewMembership myCrewMembership;
    private static Set<Friendship> friends;
    /**
     * One binder per service instance, handed to each bound client by onBind.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * The mission catalog, filled only from the gcdb_missions key. This class reads that key but
     * never writes it.
     */
    private static Set<Mission>                     missions;
    /**
     * Missions taken by the driver. An entry may be a placeholder whose self href is a
     * pending-request key rather than a server href.
     */
    private static Set<DriverMission>               driverMissions;
    /**
     * Maps a DriverMission self href, or a pending key, to its catalog Mission. Every path that
     * adds to or re-keys driverMissions does the same to this map, and the two are persisted
     * together, so a lookup by a driver mission's href finds its Mission.
     */
    private static Map<String, Mission>             driverMissionsMap;

    private static Set<KnowledgeCard>               knowledgeCards;
    private static Set<DriverKnowledgeCard>         driverKnowledgeCards;
    /**
     * Same keying rule as driverMissionsMap: DriverKnowledgeCard self href or pending key mapped
     * to the KnowledgeCard.
     */
    private static Map<String, KnowledgeCard>       driverKnowledgeCardsMap;

    private static Set<Badge>                       badges;
    private static Set<DriverBadge>                 driverBadges;
    /**
     * Same keying rule as driverMissionsMap: DriverBadge self href or pending key mapped to the
     * Badge.
     */
    private static Map<String, Badge>               driverBadgesMap;

    /**
     * Drops only the in-memory copies and leaves Prefs untouched, so the next getter reloads from
     * disk. The sessions field is not reset here.
     */
    public static void clearMemoryCache() {
        myVehicles = null;
        vehiclesModelMap = null;
        myDriver = null;
        crewMemberships = null;
        myCrewMembership = null;

        missions = null;
        driverMissions = null;
        driverMissionsMap = null;

        badges = null;
        driverBadges = null;
        driverBadgesMap = null;

        driverKnowledgeCards = null;
        driverKnowledgeCardsMap = null;
        knowledgeCards = null;

        rankings = null;
        friends = null;

        allCrews = null;
        myCrew = null;

        crewDrivers = null;
    }

    /**
     * The cache is cleared first so that a key missing from Prefs leaves its field null instead of
     * keeping stale data from an earlier load. Friends and sessions are not loaded here; they load
     * lazily on first use.
     */
    public static void initFromPrefs() {
        Log.d(TAG, "Initializing in-memory prefs");
        clearMemoryCache();
        loadVehiclesFromSettings();
        loadDriverFromSettings();
        loadCrewMembershipsFromSettings();
        loadMyCrewMembershipFromSettings();
        loadMissionsFromSettings();
        loadBadgesFromSettings();
        loadKnowledgeCardsFromSettings();
        loadTop10FromSettings();
        loadCrewsFromSettings();
        loadMyCrewFromSettings();
        loadCrewDriversFromSettings();
    }

    /**
     * Does nothing while offline. Online, a background thread fetches the top list and either
     * stores it or falls back to the stored copy, so the caller gets no result and must read it
     * later through getRankings.
     */
    public static void updateRankings() {
        if (MainActivity2.isOnlineMode()) {
            Thread thread = new Thread(() -> {
                // The field is assigned before the null check, so a failed fetch briefly leaves
                // rankings null until the stored copy is reloaded below.
                rankings = comm.getTop10();
                if (rankings != null) {

                    try {
                        // The fresh list is persisted so that getRankings still has data after a
                        // restart or when offline.
                        String top10 = ServiceUtils.mapper.writeValueAsString(rankings);
                        Prefs.putString("gcdb_ranking", top10);
                    } catch (JsonProcessingException e) {
                        android.util.Log.e(TAG, e.getMessage(), e);
                    }
                } else {
                    // Restores the last ranking that was written, because the failed fetch above
                    // has just replaced the field with null.
                    loadTop10FromSettings();
                }

            });

            thread.start();
        }
    }

    /**
     * Returns null when no ranking was ever stored or the stored JSON cannot be parsed.
     */
    public static Rankings getRankings() {
        if (rankings != null) {
            return rankings;
        } else {
            loadTop10FromSettings();
            return rankings;
        }
    }

    public static Driver getMyDriver() {
        if (myDriver != null) {
            return myDriver;
        } else {
            loadDriverFromSettings();
            return myDriver;
        }
    }

    /**
     * Returns a new list, so callers may change it without touching the cache. The list is empty,
     * never null, when nothing is stored.
     */
    public static ArrayList<CrewMembership> getCrewMemberships() {
        ArrayList<CrewMembership> result = new ArrayList<CrewMembership>();
        if (crewMemberships == null) {
            loadCrewMembershipsFromSettings();
        }
        if (crewMemberships != null) {
            result.addAll(crewMemberships);
        }
        return result;
    }

    public static CrewMembership getMyCrewMembership() {
        if (myCrewMembership != null) {
            return myCrewMembership;
        } else {
            loadMyCrewMembershipFromSettings();
            return myCrewMembership;
        }
    }

    /**
     * Local state changes only after the server reports a successful delete. On failure the method
     * returns silently and the cache and Prefs stay as they were.
     */
    public static void deleteCrewMembership(CrewMembership crewMembership) {
        Thread thread = new Thread(() -> {
            boolean deleted = comm.deleteCrewMembership(crewMembership);
            if (!deleted) {
                return;
            } else {
                // The numeric id taken from the links is compared with CrewMembershipExploded ids
                // below, because the crew-driver entries are matched by id rather than by href.
                long crewMembershipId = crewMembership.getLinks().extractId();

                // remove from memory crew vehicles
                if (crewDrivers == null) {
                    loadCrewDriversFromSettings();
                }
                if (crewDrivers == null) {
                    crewDrivers = new HashSet<>();
                }
                // Each removal inside a for-each is followed by break, because continuing to
                // iterate a set after removing from it would throw
                // ConcurrentModificationException.
                for (CrewMembershipExploded driver : crewDrivers) {
                    if (driver.getId() == crewMembershipId) {
                        crewDrivers.remove(driver);
                        writeCrewDriversInPrefs();
                        break;
                    }
                }

                // remove from memory crew membership list
                ArrayList<CrewMembership> crewMemberships = getCrewMemberships();

                for (CrewMembership crew : crewMemberships) {
                    // Memberships are matched by self href instead of object equality, because the
                    // caller's object may be a different instance from the one in the cache.
                    if (crew.getLinks().getSelf().getHref().equals(crewMembership.getLinks().getSelf().getHref())) {
                        SyncService.crewMemberships.remove(crew);
                        writeCrewMembershipsInPrefs();
                        break;
                    }
                }

                // getMyCrewMembership loads the stored value if needed before the comparison.
                // Deleting the user's own membership also clears and persists myCrew.
                if (getMyCrewMembership() != null && crewMembership.getLinks().getSelf().getHref().equals(myCrewMembership.getLinks().getSelf().getHref())) {
                    myCrewMembership = null;
                    writeMyCrewMembershipInPrefs();
                    myCrew = null;
                    writeMyCrewInPrefs();
                }
            }
        });

        thread.start();
    }

    /**
     * The cache and Prefs are updated synchronously before the server call, whose result is not
     * checked. crewMemberships must already be loaded, because the loop reads the field directly.
     */
    public static void patchCrewMembershipStatus(CrewMembership crewMembership, int newStatus) {
        String href = crewMembership.getLinks().getSelf().getHref();
		for (CrewMembership cr_tmp : crewMemberships) {
			if (cr_tmp.getLinks().getSelf().getHref().equals(href)) {
				cr_tmp.setStatus(newStatus);
				break;
			}
		}
        // Crew drivers are rewritten unchanged alongside the memberships, keeping both stored keys
        // written at the same point.
        writeCrewDriversInPrefs();
        writeCrewMembershipsInPrefs();
        Thread thread = new Thread(() -> {
            comm.patchCrewMembershipStatus(crewMembership, newStatus);
        });

        thread.start();
    }

    /**
     * Replaces the cached entry with the same self href by the caller's object. If no entry
     * matches, the cache stays unchanged but the server is still sent the update.
     */
    public static void updateCrewMembership(CrewMembership crewMembership) {
        String href = crewMembership.getLinks().getSelf().getHref();
		for (CrewMembership cr_tmp : crewMemberships) {
			if (cr_tmp.getLinks().getSelf().getHref().equals(href)) {
				crewMemberships.remove(cr_tmp);
				crewMemberships.add(crewMembership);
				writeCrewMembershipsInPrefs();
				break;
			}
		}
        Thread thread = new Thread(() -> {
            comm.updateCrewMembership(crewMembership);
        });

        thread.start();
    }

    /**
     * The membership is created on the server first, and only the returned object is cached. When
     * the driver is the current user, it also becomes myCrewMembership and the crew becomes
     * myCrew.
     */
    public static void createCrewMembership(Driver driver, Crew crew) {
        Thread thread = new Thread(() -> {
            CrewMembership crewMembership = comm.addCrewMembership(crew, driver);

            if (crewMemberships == null) {
                crewMemberships = new HashSet<>();
            }

            crewMemberships.add(crewMembership);

            // check if creating is performed for me
            if (driver.getLinks().getSelf().getHref().equals(getMyDriver().getLinks().getSelf().getHref())) {
                myCrewMembership = crewMembership;
                writeMyCrewMembershipInPrefs();
                myCrew = crew;
                writeMyCrewInPrefs();
            }

            crewMemberships.add(crewMembership);
            writeCrewMembershipsInPrefs();
        });

        thread.start();
    }

    /**
     * A crew with no links has not been saved on the server yet, so it is created. Otherwise the
     * call becomes an update of the existing crew.
     */
    public static void createMyCrew(Crew crew) {
        if (myCrew == null || myCrew.getLinks() == null) {
            Thread thread = new Thread(() -> {
                myCrew = comm.addOrPutCrew(crew);
                writeMyCrewInPrefs();

                if (allCrews == null) {
                    allCrews = new HashSet<>();
                }
                allCrews.add(myCrew);
                writeAllCrewsInPrefs();

                // add membership for crew creator
                if (myCrewMembership == null) {
                    // Uses the cached myDriver directly, so the driver must already be loaded. 31
                    // is passed through to addCrewMembership as given.
                    myCrewMembership = comm.addCrewMembership(myCrew, myDriver, 31);
                    writeMyCrewMembershipInPrefs();
                    if (crewMemberships == null) {
                        crewMemberships = new HashSet<>();
                    }
                    crewMemberships.add(myCrewMembership);
                    writeCrewMembershipsInPrefs();
                }
            });

            thread.start();
        } else {
            updateMyCrew(crew);
        }
    }

    /**
     * The crew object returned by the server is not stored. Prefs receive the in-memory myCrew and
     * allCrews as they currently are.
     */
    public static void updateMyCrew(Crew crew) {
        Thread thread = new Thread(() -> {
            comm.addOrPutCrew(crew);
            writeMyCrewInPrefs();
            writeAllCrewsInPrefs();
        });

        thread.start();
    }

    /**
     * Runs in the order: every membership, then the crew, then the driver's crew link, each
     * persisted right after its step. The delete results are not checked, so local state is
     * cleared either way.
     */
    public static void deleteMyCrew() {
        Thread thread = new Thread(() -> {

            // delete memberships
            for (CrewMembership crewMembership : crewMemberships) {
                comm.deleteCrewMembership(crewMembership);
            }

            crewMemberships.clear();
            writeCrewMembershipsInPrefs();

            myCrewMembership = null;
            writeMyCrewMembershipInPrefs();

            // delete crew
            comm.deleteCrew(myCrew);
            allCrews.remove(myCrew);
            writeAllCrewsInPrefs();

            myCrew = null;
            writeMyCrewInPrefs();

            // The server's copy of the driver replaces the cached one, then that copy is
            // persisted.
            myDriver = comm.patchDriverCrew(null, myDriver);
            writeDriverInPrefs();
        });

        thread.start();
    }

    public static Crew getMyCrew() {
        if (myCrew != null) {
            return myCrew;
        } else {
            loadMyCrewFromSettings();
            return myCrew;
        }
    }

    /**
     * Runs on the caller's thread and returns whether the server accepted the new total; it
     * returns false when offline or when the driver cannot be fetched. The driver is re-read from
     * the server so the points are added to the current total. For example, 120 on the server plus
     * lp 30 sends 150.
     */
    public static boolean addPendingRequestLP(int lp) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }

        if (! MainActivity2.isOnlineMode()) {
            return false;
        }

        Driver driver = comm.getMyDriver();

        if (driver == null) {
            return false;
        }
        myDriver = driver;
        myDriver.setLp(myDriver.getLp() + lp);

        // Passes the same flag value, 0, that addLP uses for this point type.
        return comm.addPoints(myDriver, 0);
    }

    /**
     * Updates optimistically. For example, with 100 points and lp 20, the driver is set to 120 and
     * sent; if the server refuses, it returns to 100 and the 20 is queued as pending. myDriver
     * must be non-null once loading finishes, because the thread dereferences it.
     */
    public static void addLP(int lp) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                myDriver.setLp(myDriver.getLp() + lp);
                boolean res = comm.addPoints(myDriver, 0);
                if (!res) {
                    android.util.Log.d(TAG, "LP problem");
                    myDriver.setLp(myDriver.getLp() - lp);
                    addPendingLP(lp);
                    // Returning here skips the Prefs write, since the total was rolled back to its
                    // stored value.
                    return;
                } else {
                    android.util.Log.d(TAG, "Added LP: " + String.valueOf(lp));
                }
            } else {
                // Offline, the total is left unchanged and only the pending request is queued. The
                // write below then stores the same driver again.
                addPendingLP(lp);
            }

            writeDriverInPrefs();
        });

        thread.start();
    }

    /**
     * Queues the amount with PendingRequestsManager under type code 7, which only the manager
     * interprets.
     */
    private static void addPendingLP(int lp) {
        android.util.Log.d(TAG, "LP not awarded but pending");
        PendingRequestsManager.addPendingRequest(7, lp);
    }

    /**
     * Same flow as addPendingRequestLP, but for XP and with flag 1. For example, 50 on the server
     * plus xp 10 sends 60.
     */
    public static boolean addPendingRequestXP(int xp) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }

        if (! MainActivity2.isOnlineMode()) {
            return false;
        }

        Driver driver = comm.getMyDriver();

        if (driver == null) {
            return false;
        }
        myDriver = driver;
        myDriver.setXp(myDriver.getXp() + xp);

        return comm.addPoints(myDriver, 1);
    }

    /**
     * Same optimistic add, roll-back and queue pattern as addLP, applied to XP with flag 1 and
     * pending type 8.
     */
    public static void addXP(int xp) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                myDriver.setXp(myDriver.getXp() + xp);
                boolean res = comm.addPoints(myDriver, 1);
                if (!res) {
                    myDriver.setXp(myDriver.getXp() - xp);
                    addPendingXP(xp);
                    return;
                } else {
                    android.util.Log.d(TAG, "Added XP: " + String.valueOf(xp));
                }
            } else {
                addPendingXP(xp);
            }
            writeDriverInPrefs();
        });

        thread.start();
    }

    /**
     * Queues the amount under type code 8 for PendingRequestsManager.
     */
    private static void addPendingXP(int xp) {
        android.util.Log.d(TAG, "XP not awarded but pending");
        PendingRequestsManager.addPendingRequest(8, xp);
    }

    public static void addOutfit(int outfit) {
    }

    /**
     * Returns my vehicles with their models, loading them from the stored settings if needed
     */
    public static ArrayList<VehicleInfo> getMyVehicleInfos() {

        ArrayList<VehicleInfo> result = new ArrayList<VehicleInfo>();

        if (myVehicles == null) {
            loadVehiclesFromSettings();
        }
        // Returns an empty list, not null, when no vehicles are stored.
        if (myVehicles == null) {
            return result;
        }

        for (Vehicle vehicle : myVehicles) {
            // The model is looked up by the vehicle's self href, so it is null for a vehicle that
            // has no entry in the model map.
            VehicleModel vehicleModel = getVehicleModelFromVehicle(vehicle);
            VehicleInfo vehicleInfo = new VehicleInfo(vehicle, vehicleModel);
            result.add(vehicleInfo);
        }

        return result;
    }

    /**
     * Returns the first vehicle whose friendly name equals carName in set iteration order, or null
     * when none match or none are stored.
     */
    public static Vehicle getMyVehicle(String carName) {
        if (myVehicles == null) {
            loadVehiclesFromSettings();
        }

        if (myVehicles == null) {
            return null;
        }

        for (Vehicle vehicle : myVehicles) {
            if (vehicle.getFriendlyName().equals(carName)) {
                return vehicle;
            }
        }
        return null;
    }


    /**
     * Returns a copy; it is empty when no crews are stored.
     */
    public static ArrayList<Crew> getCrews() {
        ArrayList<Crew> result = new ArrayList<Crew>();
        if (allCrews == null) {
            loadCrewsFromSettings();
        }
        if (allCrews != null) {
            result.addAll(allCrews);
        }
        return result;
    }

    /**
     * Returns a copy of the crew-driver entries stored under gcdb_crew_vehicles; it is empty when
     * none are stored.
     */
    public static ArrayList<CrewMembershipExploded> getMyCrewDrivers() {
        ArrayList<CrewMembershipExploded> result = new ArrayList<>();
        if (crewDrivers == null) {
            loadCrewDriversFromSettings();
        }
        if (crewDrivers != null) {
            result.addAll(crewDrivers);
        }
        return result;
    }

    /**
     * Returns the live cached set, not a copy, so changes by the caller alter the cache. It is
     * null when nothing is stored.
     */
    public static Set<Vehicle> getMyVehicles() {
        if (myVehicles == null) {
            loadVehiclesFromSettings();
        }
        return myVehicles;
    }

    /**
     * Return my selected vehicle
     */
    @Nullable
    public static VehicleInfo getMyVehicle() {
        if (myVehicles == null) {
            loadVehiclesFromSettings();
        }

        if (myVehicles == null || myVehicles.isEmpty()) {
            return null;
        }
        // The empty default is what gets returned when a selected name is stored but no vehicle
        // matches it. That lets callers tell "selection missing" (empty info) apart from "no
        // selection" (null).
        VehicleInfo vehicleInfo = new VehicleInfo();


        // The selection is stored by friendly name under its own Prefs key, separate from the
        // gcdb_ keys.
        String selectedVehicle = Prefs.getString("selectedVehicle", "");
        if (!selectedVehicle.equals("")) {
            for (Vehicle vehicle : myVehicles) {
                if (vehicle.getFriendlyName().equals(selectedVehicle)) {
                    VehicleModel vehicleModel = getVehicleModelFromVehicle(vehicle);
                    vehicleInfo = new VehicleInfo(vehicle, vehicleModel);
                    break;
                }
            }

            return vehicleInfo;
        } else {
            return null;
        }

    }

    /**
     * The map is reloaded only when it is null. A missing key gives null without a reload, and so
     * does a map that still cannot be loaded.
     */
    public static VehicleModel getVehicleModelFromVehicle(Vehicle v) {
        String key = v.getLinks().getSelf().getHref();
        if (vehiclesModelMap != null) {
            return vehiclesModelMap.get(key);
        } else {
            loadVehiclesFromSettings();
            return vehiclesModelMap != null ? vehiclesModelMap.get(key) : null;
        }
    }

    /**
     * An empty set also triggers a reload, so an empty stored list is re-read on each call.
     * Returns the live set, or null when nothing is stored. This class only reads gcdb_friendship.
     */
    public static Set<Friendship> listFriends() {
        if (friends == null || friends.isEmpty()) {
            loadFriendsFromSettings();
        }
        return friends;
    }

    /**
     * Reloads all three mission fields when the set is null or empty, and returns the live set,
     * which may still be null.
     */
    public static Set<DriverMission> listDriverMissions() {
        if (driverMissions == null || driverMissions.isEmpty()) {
            loadMissionsFromSettings();
        }
        return driverMissions;
    }

    /**
     * Same lazy-reload rule as listDriverMissions, applied to the catalog set.
     */
    public static Set<Mission> listMissions() {
        if (missions == null || missions.isEmpty()) {
            loadMissionsFromSettings();
        }
        return missions;
    }

    /**
     * Resolves through driverMissionsMap by the driver mission's self href. This works for pending
     * placeholders too, since they are keyed by their pending key.
     */
    public static Mission getMissionFromDriverMission(DriverMission driverMission) {
        String key = driverMission.getLinks().getSelf().getHref();
        if (driverMissionsMap != null) {
            return driverMissionsMap.get(key);
        } else {
            loadMissionsFromSettings();
            return driverMissionsMap != null ? driverMissionsMap.get(key) : null;
        }
    }

    /**
     * Returns a copy of the catalog; it is empty when nothing is stored.
     */
    public static ArrayList<Mission> getMissions() {
        ArrayList<Mission> result = new ArrayList<Mission>();
        if (missions == null) {
            loadMissionsFromSettings();
        }
        if (missions != null) {
            result.addAll(missions);
        }
        return result;
    }

    /**
     * Pairs each uncompleted driver mission with its catalog Mission. The Mission inside a
     * FullMission is null when the map has no entry for it.
     */
    public static ArrayList<FullMission> getActiveMissions() {
        ArrayList<FullMission> result = new ArrayList<FullMission>();
        // The map is checked as well as the set, because each FullMission needs a lookup in it.
        if (driverMissions == null || driverMissionsMap == null) {
            loadMissionsFromSettings();
        }
        if (driverMissions == null) {
            return result;
        }
        for (DriverMission driverMission : driverMissions) {
            if (!driverMission.getCompleted()) {
                FullMission fullMission = new FullMission(driverMission, getMissionFromDriverMission(driverMission));
                result.add(fullMission);
            }

        }
        return result;

    }

    /**
     * Mirror of getActiveMissions that keeps only the completed driver missions.
     */
    public static ArrayList<FullMission> getCompletedMissions() {
        ArrayList<FullMission> result = new ArrayList<FullMission>();
        if (driverMissions == null) {
            loadMissionsFromSettings();
        }
        if (driverMissions == null) {
            return result;
        }
        for (DriverMission driverMission : driverMissions) {
            if (driverMission.getCompleted()) {
                FullMission fullMission = new FullMission(driverMission, getMissionFromDriverMission(driverMission));
                result.add(fullMission);
            }
        }
        return result;
    }

    /**
     * Counts without building FullMission objects, so it needs only driverMissions and not the
     * map.
     */
    public static int getActiveMissionsSize() {
        int result = 0;
        if (driverMissions == null) {
            loadMissionsFromSettings();
        }
        if (driverMissions == null) {
            return result;
        }
        for (DriverMission driverMission : driverMissions) {
            if (!driverMission.getCompleted()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Counts completed driver missions the same way; it is 0 when none are stored.
     */
    public static int getCompletedMissionsSize() {
        int result = 0;
        if (driverMissions == null) {
            loadMissionsFromSettings();
        }
        if (driverMissions == null) {
            return result;
        }
        for (DriverMission driverMission : driverMissions) {
            if (driverMission.getCompleted()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Runs synchronously. missionHref must be a key of driverMissionsMap, such as a pending key
     * made by addPendingRequestMission. On success the map entry is re-keyed from that key to the
     * new server href, the placeholder is swapped for the new DriverMission with its completion
     * rate carried over, and the new href is returned. Otherwise it returns null.
     */
    public static String addDriverMission(String missionHref) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }
        if (driverMissions == null || driverMissionsMap == null) {
            loadMissionsFromSettings();
        }
        // driverMissionsMap must be non-null after loading, since it is dereferenced here without
        // a check.
        Mission mission = driverMissionsMap.get(missionHref);
        if (mission == null) {
            return null;
        }
        DriverMission newDriverMission = comm.addDriverMission(mission, myDriver);
        if (newDriverMission != null) {
            // The old key is removed before the new one is put, so the mission stays mapped
            // exactly once, now under the server href.
            driverMissionsMap.remove(missionHref);
            driverMissionsMap.put(newDriverMission.getLinks().getSelf().getHref(), mission);
            for (DriverMission driverMission : driverMissions) {
                if (missionHref.equals(driverMission.getLinks().getSelf().getHref())) {
                    newDriverMission.setCompletionRate(driverMission.getCompletionRate());
                    driverMissions.remove(driverMission);
                    driverMissions.add(newDriverMission);
                    break;
                }
            }
            writeDriverMissionsToPrefs();
            return newDriverMission.getLinks().getSelf().getHref();
        }
        return null;
    }

    /**
     * The thread adds the server's DriverMission and its map entry when online and the call
     * succeeds. In every other case it creates a pending placeholder. Either way both mission
     * structures are written to Prefs afterwards.
     */
    public static void addDriverMission(Mission mission) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }
        if (driverMissions == null || driverMissionsMap == null) {
            loadMissionsFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                DriverMission newDriverMission = comm.addDriverMission(mission, myDriver);

                if (newDriverMission != null) {
                    android.util.Log.d(TAG, "mission added");
                    driverMissions.add(newDriverMission);
                    driverMissionsMap.put(newDriverMission.getLinks().getSelf().getHref(), mission);
                } else {
                    android.util.Log.d(TAG, "mission not added but pending");
                    addPendingRequestMission(mission);
                }
            } else {
                addPendingRequestMission(mission);
            }
            writeDriverMissionsToPrefs();
        });

        thread.start();

    }

    /**
     * Builds a placeholder DriverMission whose self href is the pending key and whose mission link
     * points at the catalog entry. The same key is added to the map, so lookups and a later
     * addDriverMission(String) with that key both work.
     */
    private static void addPendingRequestMission(Mission mission) {
        android.util.Log.d(TAG, "Mission not added but pending");
        String newKey = PendingRequestsManager.addPendingRequest(0);
        DriverMission dm = new DriverMission();
        Links links = new Links();
        links.setSelf(new HrefLink(newKey));
        links.setMission(mission.getLinks().getSelf());
        dm.setLinks(links);
        driverMissions.add(dm);
        driverMissionsMap.put(newKey, mission);
    }

    /**
     * Synchronized on the class so that concurrent background threads cannot interleave the set
     * and map writes. Each write has its own try, so a serialization failure in one still lets the
     * other be stored.
     */
    private static synchronized void writeDriverMissionsToPrefs() {
        try {
            String driverMissionsStr = ServiceUtils.mapper
                    .writeValueAsString(driverMissions);
            Prefs.putString("gcdb_driver_missions", driverMissionsStr);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }

        try {
            String driverMissionsMapStr = ServiceUtils.mapper
                    .writeValueAsString(driverMissionsMap);
            Prefs.putString("gcdb_driver_missions_missions", driverMissionsMapStr);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Marks the mission completed and persists it before the synchronous server call. The local
     * flag stays set even if the server refuses. Returns false when no driver mission has that
     * href.
     */
    public static boolean updateCompletedMission(String missionHref) {
        if (driverMissions == null) {
            loadMissionsFromSettings();
        }
        for (DriverMission driverMission : driverMissions) {
            if (driverMission.getLinks().getSelf().getHref().equals(missionHref)) {
                driverMission.setCompleted(true);
                writeDriverMissionsToPrefs();
                return comm.updateCompletedMission(driverMission);
            }
        }
        return false;
    }

    /**
     * The mission is marked completed and persisted in every case. When offline or refused by the
     * server, its href is queued under pending type 1 so the completion can be sent later.
     */
    public static void updateCompletedMission(DriverMission driverMission) {
        if (driverMissions == null || driverMissionsMap == null) {
            loadMissionsFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                if (comm.updateCompletedMission(driverMission)) {
                    android.util.Log.d(TAG, "Mission updated");
                } else {
                    android.util.Log.d(TAG, "Mission not updated but pending");
                    PendingRequestsManager.addPendingRequest(1, driverMission.getLinks().getSelf().getHref());
                }
            } else {
                android.util.Log.d(TAG, "Mission not updated but pending");
                PendingRequestsManager.addPendingRequest(1, driverMission.getLinks().getSelf().getHref());
            }
            driverMission.setCompleted(true);
            writeDriverMissionsToPrefs();
        });

        thread.start();
    }

    /**
     * The stored state is written unchanged, then the driver mission's current completion rate is
     * sent synchronously. Returns false when no driver mission has that href.
     */
    public static boolean updateMissionProgress(String missionHref) {
        if (driverMissions == null) {
            loadMissionsFromSettings();
        }
        for (DriverMission driverMission : driverMissions) {
            if (driverMission.getLinks().getSelf().getHref().equals(missionHref)) {
                writeDriverMissionsToPrefs();
                return comm.updateMissionProgress(driverMission);
            }
        }
        return false;
    }

    /**
     * Sets the completion rate before sending it. There is no online check, so any failed call,
     * including offline, queues the href under pending type 5. The new rate is persisted either
     * way.
     */
    public static void updateMissionProgress(DriverMission driverMission, Long completedSessions) {
        if (driverMissions == null || driverMissionsMap == null) {
            loadMissionsFromSettings();
        }

        Thread thread = new Thread(() -> {

            driverMission.setCompletionRate(completedSessions);
            if (comm.updateMissionProgress(driverMission)) {
                android.util.Log.d(TAG, "Mission progress updated.");
            } else {
                android.util.Log.d(TAG, "Mission progress not updated but pending");
                PendingRequestsManager.addPendingRequest(5, driverMission.getLinks().getSelf().getHref());
            }
            writeDriverMissionsToPrefs();
        });

        thread.start();

    }

    /**
     * Reloads all badge data when the set is null or empty and returns the live set, which may
     * still be null.
     */
    public static Set<DriverBadge> listDriverBadges() {
        if (driverBadges == null || driverBadges.isEmpty()) {
            loadBadgesFromSettings();
        }
        return driverBadges;
    }

    /**
     * Expects the badge catalog to be stored, because addAll needs a non-null set. This class only
     * reads gcdb_badges.
     */
    public static ArrayList<Badge> getBadges() {
        ArrayList<Badge> result = new ArrayList<Badge>();
        if (badges == null) {
            loadBadgesFromSettings();
        }
        result.addAll(badges);
        return result;
    }

    /**
     * Maps each driver badge to its catalog Badge through driverBadgesMap, which must be loaded.
     * The list holds a null for any driver badge missing from the map.
     */
    public static ArrayList<Badge> getDriverBadges() {
        ArrayList<Badge> result = new ArrayList<Badge>();
        if (driverBadges == null) {
            loadBadgesFromSettings();
        }
        if (driverBadges == null) {
            return result;
        }
        for (DriverBadge driverBadge : driverBadges) {
            String key = driverBadge.getLinks().getSelf().getHref();
            result.add(driverBadgesMap.get(key));
        }
        return result;

    }

    /**
     * Same lazy-reload rule as listDriverBadges, applied to the catalog set.
     */
    public static Set<Badge> listBadges() {
        if (badges == null || badges.isEmpty()) {
            loadBadgesFromSettings();
        }
        return badges;
    }

    /**
     * Synchronous counterpart of addBadge(Badge). badgeHref must be a key of driverBadgesMap, such
     * as a pending key. On success the map is re-keyed to the server href, the placeholder is
     * swapped for the server's DriverBadge, and the method returns true.
     */
    public static boolean addBadge(String badgeHref) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }
        if (driverBadges == null || driverBadgesMap == null) {
            loadBadgesFromSettings();
        }
        Badge badge = driverBadgesMap.get(badgeHref);
        DriverBadge newDriverBadge = comm.addDriverBadge(badge, myDriver);
        if (newDriverBadge != null) {
            driverBadgesMap.remove(badgeHref);
            driverBadgesMap.put(newDriverBadge.getLinks().getSelf().getHref(), badge);
            for (DriverBadge driverBadge : driverBadges) {
                if (driverBadge.getLinks().getSelf().getHref().equals(badgeHref)) {
                    driverBadges.remove(driverBadge);
                    driverBadges.add(newDriverBadge);
                    break;
                }
            }
            writeBadgesToPrefs();
            return true;
        }
        return false;
    }

    /**
     * Same flow as addDriverMission(Mission): the server badge is added when the call succeeds
     * online, otherwise a pending placeholder is created. Both badge structures are persisted
     * afterwards.
     */
    public static void addBadge(Badge badge) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }
        if (driverBadges == null || driverBadgesMap == null) {
            loadBadgesFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                DriverBadge newDriverBadge = comm.addDriverBadge(badge, myDriver);
                if (newDriverBadge != null) {
                    driverBadges.add(newDriverBadge);
                    driverBadgesMap.put(newDriverBadge.getLinks().getSelf().getHref(), badge);
                    android.util.Log.d(TAG, "Badge added");
                } else {
                    addPendingRequestBadge(badge);
                }
            } else {
                addPendingRequestBadge(badge);
            }
            writeBadgesToPrefs();
        });

        thread.start();
    }

    /**
     * Placeholder badge keyed by the pending key from type code 4. Unlike mission and card
     * placeholders, its Links carry only the self href.
     */
    private static void addPendingRequestBadge(Badge badge) {
        android.util.Log.d(TAG, "Badge not added but pending");
        String newKey = PendingRequestsManager.addPendingRequest(4);
        DriverBadge driverBadge = new DriverBadge();
        Links links = new Links();
        links.setSelf(new HrefLink(newKey));
        driverBadge.setLinks(links);
        driverBadges.add(driverBadge);
        driverBadgesMap.put(newKey, badge);
    }

    /**
     * Synchronized like the mission writer, so the set and its map are never written concurrently
     * by two threads.
     */
    private static synchronized void writeBadgesToPrefs() {
        try {
            String missionsStr = ServiceUtils.mapper
                    .writeValueAsString(driverBadges);
            Prefs.putString("gcdb_driver_badges", missionsStr);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }

        try {
            String missionsStr = ServiceUtils.mapper
                    .writeValueAsString(driverBadgesMap);
            Prefs.putString("gcdb_driver_badges_badges", missionsStr);
        } catch (
                JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Reloads all knowledge-card data when the catalog set is null or empty, and returns the live
     * set.
     */
    public static Set<KnowledgeCard> listKnowledgeCards() {
        if (knowledgeCards == null || knowledgeCards.isEmpty()) {
            loadKnowledgeCardsFromSettings();
        }
        return knowledgeCards;
    }

    /**
     * Same reload rule for the driver's cards. Returns the live set, which may still be null.
     */
    public static Set<DriverKnowledgeCard> listDriverKnowledgeCards() {
        if (driverKnowledgeCards == null || driverKnowledgeCards.isEmpty()) {
            loadKnowledgeCardsFromSettings();
        }
        return driverKnowledgeCards;
    }

    /**
     * Resolves by the driver card's self href, which also works for pending placeholders.
     */
    public static KnowledgeCard getKnowledgeCardFromDriverKnowledgeCard(DriverKnowledgeCard driverKnowledgeCard) {
        String key = driverKnowledgeCard.getLinks().getSelf().getHref();
        if (driverKnowledgeCardsMap != null) {
            return driverKnowledgeCardsMap.get(key);
        } else {
            loadKnowledgeCardsFromSettings();
            return driverKnowledgeCardsMap != null ? driverKnowledgeCardsMap.get(key) : null;
        }
    }

    /**
     * Expects the catalog to be stored, because addAll needs a non-null set. This class only reads
     * gcdb_knowledge_cards.
     */
    public static ArrayList<KnowledgeCard> getKnowledgeCards() {
        ArrayList<KnowledgeCard> result = new ArrayList<KnowledgeCard>();
        if (knowledgeCards == null) {
            loadKnowledgeCardsFromSettings();
        }
        result.addAll(knowledgeCards);
        return result;
    }

    /**
     * Returns a copy; it requires the driver cards to be stored, for the same reason as
     * getKnowledgeCards.
     */
    public static ArrayList<DriverKnowledgeCard> getDriverKnowledgeCards() {
        ArrayList<DriverKnowledgeCard> result = new ArrayList<DriverKnowledgeCard>();
        if (driverKnowledgeCards == null) {
            loadKnowledgeCardsFromSettings();
        }
        result.addAll(driverKnowledgeCards);

        return result;
    }

    /**
     * Counts the driver's cards, not the catalog.
     */
    public static int getKnowledgeCardsSize() {
        if (driverKnowledgeCards == null) {
            loadKnowledgeCardsFromSettings();
        }
        return driverKnowledgeCards.size();
    }

    /**
     * Synchronous. It re-keys a pending or existing entry to the server href and carries the
     * answered flag over to the new DriverKnowledgeCard. Returns the new href, or null when the
     * server call fails. It uses the cached myDriver without loading it, so the driver must be
     * loaded already.
     */
    public static String addKnowledgeCard(String knowledgeCardHref) {
        if (driverKnowledgeCards == null || driverKnowledgeCardsMap == null) {
            loadKnowledgeCardsFromSettings();
        }
        KnowledgeCard knowledgeCard = driverKnowledgeCardsMap.get(knowledgeCardHref);
        DriverKnowledgeCard newDriverKnowledgeCard = comm.addDriverKnowledgeCard(knowledgeCard, myDriver);
        if (newDriverKnowledgeCard != null) {
            driverKnowledgeCardsMap.remove(knowledgeCardHref);
            driverKnowledgeCardsMap.put(newDriverKnowledgeCard.getLinks().getSelf().getHref(), knowledgeCard);
            for (DriverKnowledgeCard driverKnowledgeCard : driverKnowledgeCards) {
                if (driverKnowledgeCard.getLinks().getSelf().getHref().equals(knowledgeCardHref)) {
                    newDriverKnowledgeCard.setIsAnswered(driverKnowledgeCard.getIsAnswered());
                    driverKnowledgeCards.remove(driverKnowledgeCard);
                    driverKnowledgeCards.add(newDriverKnowledgeCard);
                    break;
                }
            }
            writeDriverKnowledgeCardsToPrefs();
            return newDriverKnowledgeCard.getLinks().getSelf().getHref();
        }

        return null;
    }

    /**
     * Same online, failure and offline split as addBadge(Badge), with knowledge cards. Both card
     * structures are persisted at the end.
     */
    public static void addKnowledgeCard(KnowledgeCard knowledgeCard) {
        if (myDriver == null) {
            loadDriverFromSettings();
        }
        if (driverKnowledgeCards == null || driverKnowledgeCardsMap == null) {
            loadKnowledgeCardsFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                DriverKnowledgeCard newDriverKnowledgeCard = comm.addDriverKnowledgeCard(knowledgeCard, myDriver);
                if (newDriverKnowledgeCard != null) {
                    driverKnowledgeCards.add(newDriverKnowledgeCard);
                    driverKnowledgeCardsMap.put(newDriverKnowledgeCard.getLinks().getSelf().getHref(), knowledgeCard);
                    android.util.Log.d(TAG, "KnowledgeCard added");

                } else {
                    addPendingRequestKnowledgeCard(knowledgeCard);
                }
            } else {
                addPendingRequestKnowledgeCard(knowledgeCard);
            }
            writeDriverKnowledgeCardsToPrefs();
        });

        thread.start();

    }

    /**
     * The placeholder links back to the catalog card and starts unanswered. It is keyed by the
     * pending key from type code 2 in both the set and the map.
     */
    private static void addPendingRequestKnowledgeCard(KnowledgeCard knowledgeCard) {
        android.util.Log.d(TAG, "KnowledgeCard not added but pending");
        String newKey = PendingRequestsManager.addPendingRequest(2);
        DriverKnowledgeCard dkc = new DriverKnowledgeCard();
        Links links = new Links();
        links.setSelf(new HrefLink(newKey));
        links.setKnowledgeCard(knowledgeCard.getLinks().getSelf());
        dkc.setLinks(links);
        dkc.setIsAnswered(false);
        driverKnowledgeCards.add(dkc);
        driverKnowledgeCardsMap.put(newKey, knowledgeCard);
    }

    /**
     * Marks the card answered and persists it before the synchronous server call, so the local
     * flag stays set even on failure. Returns false when no card has that href.
     */
    public static boolean updateAnsweredKnowledgeCard(String knowledgeCardHref) {
        if (driverKnowledgeCards == null || driverKnowledgeCardsMap == null) {
            loadKnowledgeCardsFromSettings();
        }
        for (DriverKnowledgeCard driverKnowledgeCard : driverKnowledgeCards) {
            if (driverKnowledgeCard.getLinks().getSelf().getHref().equals(knowledgeCardHref)) {
                driverKnowledgeCard.setIsAnswered(true);
                writeDriverKnowledgeCardsToPrefs();
                return comm.updateAnsweredKnowledgeCard(driverKnowledgeCard);

            }
        }
        return false;
    }

    /**
     * The card is marked answered and persisted in every case. When offline or refused, its href
     * is queued under pending type 3.
     */
    public static void updateAnsweredKnowledgeCard(DriverKnowledgeCard driverKnowledgeCard) {
        if (driverKnowledgeCards == null || driverKnowledgeCardsMap == null) {
            loadKnowledgeCardsFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                if (comm.updateAnsweredKnowledgeCard(driverKnowledgeCard)) {
                    android.util.Log.d(TAG, "KnowledgeCard updated");
                } else {
                    android.util.Log.d(TAG, "KnowledgeCard not updated bur pending");
                    PendingRequestsManager.addPendingRequest(3, driverKnowledgeCard.getLinks().getSelf().getHref());
                }
            } else {
                android.util.Log.d(TAG, "KnowledgeCard not updated bur pending");
                PendingRequestsManager.addPendingRequest(3, driverKnowledgeCard.getLinks().getSelf().getHref());
            }
            driverKnowledgeCard.setIsAnswered(true);
            writeDriverKnowledgeCardsToPrefs();
        });

        thread.start();
    }

    /**
     * Removes the card locally and persists the change before asking the server. The map entry is
     * kept, and the return value reflects only the server call.
     */
    public static boolean deleteKnowledgeCard(String knowledgeCardHref) {
        if (driverKnowledgeCards == null || driverKnowledgeCardsMap == null) {
            loadKnowledgeCardsFromSettings();
        }
        for (DriverKnowledgeCard driverKnowledgeCard : driverKnowledgeCards) {
            if (driverKnowledgeCard.getLinks().getSelf().getHref().equals(knowledgeCardHref)) {
                driverKnowledgeCards.remove(driverKnowledgeCard);
                writeDriverKnowledgeCardsToPrefs();
                return comm.deleteKnowledgeCard(driverKnowledgeCard);
            }
        }
        return false;
    }

    /**
     * The card is removed from both the set and the map regardless of the server outcome. When
     * offline or refused, its href is queued under pending type 6 so the delete is retried later.
     */
    public static void deleteKnowledgeCard(DriverKnowledgeCard driverKnowledgeCard) {
        if (driverKnowledgeCards == null || driverKnowledgeCardsMap == null) {
            loadKnowledgeCardsFromSettings();
        }

        Thread thread = new Thread(() -> {
            if (MainActivity2.isOnlineMode()) {
                if (comm.deleteKnowledgeCard(driverKnowledgeCard)) {
                    android.util.Log.d(TAG, "KnowledgeCard deleted");
                } else {
                    android.util.Log.d(TAG, "KnowledgeCard not deleted but pending");
                    PendingRequestsManager.addPendingRequest(6, driverKnowledgeCard.getLinks().getSelf().getHref());
                }
            } else {
                android.util.Log.d(TAG, "KnowledgeCard not deleted but pending");
                PendingRequestsManager.addPendingRequest(6, driverKnowledgeCard.getLinks().getSelf().getHref());
            }

            driverKnowledgeCards.remove(driverKnowledgeCard);
            driverKnowledgeCardsMap.remove(driverKnowledgeCard.getLinks().getSelf().getHref());
            writeDriverKnowledgeCardsToPrefs();
        });

        thread.start();

    }

    /**
     * Synchronized so that concurrent card threads do not interleave the two writes. Each write is
     * attempted even if the other fails to serialize.
     */
    private static synchronized void writeDriverKnowledgeCardsToPrefs() {
        try {
            String knowledgeCardsStr = ServiceUtils.mapper
                    .writeValueAsString(driverKnowledgeCards);
            Prefs.putString("gcdb_driver_knowledge_cards", knowledgeCardsStr);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }

        try {
            String knowledgeCardsMapStr = ServiceUtils.mapper.writeValueAsString(driverKnowledgeCardsMap);
            Prefs.putString("gcdb_driver_knowledge_cards_knowledge_cards", knowledgeCardsMapStr);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Persists the cached driver under gcdb_driver. A null driver is written as JSON null.
     */
    private static void writeDriverInPrefs() {
        try {
            String driverStr = ServiceUtils.mapper.writeValueAsString(myDriver);
            Prefs.putString("gcdb_driver", driverStr);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        comm = new Communications();
    }

    /**
     * Assigns the field only when parsing succeeds. A parse failure is reported to Mint and
     * logged, and the previous value, or null, is kept. Every load method below follows this
     * pattern.
     */
    private static void loadDriverFromSettings() {
        android.util.Log.i(TAG, "loadDriverFromSettings");
        if (Prefs.contains("gcdb_driver")) {
            String driverStr = Prefs.getString("gcdb_driver", null);

            try {
                myDriver = ServiceUtils.mapper.readValue(driverStr, Driver.class);
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Reads the user's own membership from gcdb_my_crewmembership.
     */
    private static void loadMyCrewMembershipFromSettings() {
        android.util.Log.i(TAG, "loadMyCrewMembershipFromSettings");
        if (Prefs.contains("gcdb_my_crewmembership")) {
            String cmStr = Prefs.getString("gcdb_my_crewmembership", null);

            try {
                myCrewMembership = ServiceUtils.mapper.readValue(cmStr, CrewMembership.class);
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Reads the membership set from gcdb_crewmemberships.
     */
    private static void loadCrewMembershipsFromSettings() {
        android.util.Log.i(TAG, "loadCrewMembershipsFromSettings");
        if (Prefs.contains("gcdb_crewmemberships")) {
            String cmsStr = Prefs.getString("gcdb_crewmemberships", null);

            try {
                crewMemberships = ServiceUtils.mapper.readValue(cmsStr, new TypeReference<Set<CrewMembership>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Reads the user's crew from gcdb_crew.
     */
    public static void loadMyCrewFromSettings() {
        android.util.Log.i(TAG, "loadMyCrewFromSettings");
        if (Prefs.contains("gcdb_crew")) {
            String driverStr = Prefs.getString("gcdb_crew", null);

            try {
                myCrew = ServiceUtils.mapper.readValue(driverStr, Crew.class);
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Reads every known crew from gcdb_all_crews.
     */
    public static void loadCrewsFromSettings() {
        android.util.Log.i(TAG, "loadCrewsFromSettings");
        if (Prefs.contains("gcdb_all_crews")) {
            String allCrewsStr = Prefs.getString("gcdb_all_crews", null);

            try {
                allCrews = ServiceUtils.mapper.readValue(allCrewsStr, new TypeReference<Set<Crew>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * The vehicle set and the model map are read independently, so one can load while the other
     * stays null.
     */
    public static void loadVehiclesFromSettings() {
        android.util.Log.i(TAG, "loadVehicleFromSettings");
        if (Prefs.contains("gcdb_vehicles")) {
            String vehsStr = Prefs.getString("gcdb_vehicles", null);

            try {
                myVehicles = ServiceUtils.mapper.readValue(vehsStr, new TypeReference<Set<Vehicle>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

        if (Prefs.contains("gcdb_vehicles_vehicleModels")) {
            String vehModsStr = Prefs.getString("gcdb_vehicles_vehicleModels", null);

            try {
                vehiclesModelMap = ServiceUtils.mapper.readValue(vehModsStr, new TypeReference<Map<String, VehicleModel>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * The crew-driver entries live under gcdb_crew_vehicles.
     */
    public static void loadCrewDriversFromSettings() {
        android.util.Log.i(TAG, "loadCrewDriversFromSettings");
        if (Prefs.contains("gcdb_crew_vehicles")) {
            String vehsStr = Prefs.getString("gcdb_crew_vehicles", null);

            try {
                crewDrivers = ServiceUtils.mapper.readValue(vehsStr, new TypeReference<Set<CrewMembershipExploded>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * The model is posted first because the vehicle must reference the model's server href, along
     * with the driver's href. The vehicle is then cached with its model keyed by the new vehicle
     * href. If the model post fails, nothing is cached or sent further. myDriver must be loaded.
     */
    public static void addVehicle(VehicleInfo vehicleInfo) {
        Thread thread = new Thread(() -> {
            VehicleModel newVehicleModel = comm.postVehicleModel(vehicleInfo.getVehicleModel());
            if (newVehicleModel != null) {
                android.util.Log.d(TAG, "vehicleModel added " + newVehicleModel.getLinks().getSelf().getHref());
                Vehicle vehicle = vehicleInfo.getVehicle();
                vehicle.setDriver(myDriver.getLinks().getSelf().getHref());
                vehicle.setVehicleModel(newVehicleModel.getLinks().getSelf().getHref());
                Vehicle newVehicle = comm.postVehicle(vehicle);
                if (newVehicle != null) {
                    android.util.Log.d(TAG, "vehicle added " + newVehicle.getLinks().getSelf().getHref());
                    String href = newVehicle.getLinks().getSelf().getHref();
                    if (myVehicles == null) {
                        loadVehiclesFromSettings();
                    }
                    if (myVehicles == null) {
                        myVehicles = new HashSet<>();
                    }
                    if (vehiclesModelMap == null) {
                        vehiclesModelMap = new HashMap<>();
                    }
                    vehiclesModelMap.put(href, newVehicleModel);
                    myVehicles.add(newVehicle);
                    writeVehiclesInPrefs();
                } else {
                    android.util.Log.d(TAG, "null vehicle");
                }
            }
        });

        thread.start();
    }

    /**
     * Patches the vehicle, then the model only if the vehicle succeeded. On success Prefs receive
     * the current cache, since the objects returned by the server are not stored.
     */
    public static void updateMyVehicle(VehicleInfo vehicleInfo) {

        Thread thread = new Thread(() -> {

            Vehicle updatedVehicle = comm.patchMyVehicle(vehicleInfo.getVehicle());
            if (updatedVehicle != null) {
                VehicleModel resultModel = comm.patchVehicleModel(vehicleInfo.getVehicleModel());
                if (resultModel != null) {
                    writeVehiclesInPrefs();
                } else {
                    android.util.Log.e(TAG, "Error on updating VehicleModel " + vehicleInfo.getVehicleModel().getBrand());
                }
            } else {
                android.util.Log.e(TAG, "Error on updating vehicle " + vehicleInfo.getVehicle().getFriendlyName());
            }
            android.util.Log.d(TAG, "Vehicle Updated");
        });

        thread.start();
    }

    /**
     * Reloads when the set is null or empty and returns the live collection, which may still be
     * null.
     */
    public static Collection<Session> listSessions() {
        if (sessions == null || sessions.isEmpty()) {
            loadSessionsFromSettings();
        }
        return sessions;
    }

	/**
	 * Loads existing sessions first so the write below does not replace stored sessions with only
	 * the new one. The whole set is rewritten on each add.
	 */
	public static void addSession(Session session) {
        if (sessions == null) {
            loadSessionsFromSettings();
        }
        if (sessions == null) {
            sessions = new HashSet<>();
        }
		sessions.add(session);

        try {
            Prefs.putString("gcdb_sessions", ServiceUtils.mapper.writeValueAsString(sessions));
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getLocalizedMessage(), e);
        }
	}

	/**
	 * Finds a session by trip-data hash. sessionHash must be non-null, because equals is called on
	 * it. Returns null when no session matches.
	 */
	public static Session getSessionFromHash(String sessionHash) {
        if (sessions == null || sessions.isEmpty()) {
            loadSessionsFromSettings();
        }
        if (sessions == null) {
            return null;
        }
		for (Session session : sessions) {
			if (sessionHash.equals(session.getTripDataHash())) {
				return session;
			}
		}
		return null;
	}

    /**
     * Local removal happens only after a successful server delete. myVehicles and vehiclesModelMap
     * must be loaded, because both are used here without a check.
     */
    public static void deleteMyVehicle(Vehicle vehicle) {
        Thread thread = new Thread(() -> {
            boolean deleted = comm.deleteMyVehicle(vehicle);
            if (!deleted) {
                return;
            } else {
                // Iterates a copy so that removing from the live set inside the loop is allowed.
                Set<Vehicle> newSet = new HashSet<>(myVehicles);
                for (Vehicle v : newSet) {
                    // Compares HrefLink objects with equals rather than href strings, so the match
                    // depends on how HrefLink defines equality.
                    if (v.getLinks().getSelf().equals(vehicle.getLinks().getSelf())) {
                        myVehicles.remove(v);
                        vehiclesModelMap.remove(v.getLinks().getSelf().getHref());
                        break;
                    }
                }
                writeVehiclesInPrefs();
            }
        });

        thread.start();
    }

    /**
     * Writes the vehicle set and its model map under two keys, so the pairing survives a reload.
     */
    private static void writeVehiclesInPrefs() {
        try {
            Prefs.putString("gcdb_vehicles", ServiceUtils.mapper.writeValueAsString(myVehicles));
        } catch (Exception e) {
            android.util.Log.e(TAG, String.valueOf(e.getMessage()));
        }

        try {
            String modelmap = ServiceUtils.mapper.writeValueAsString(vehiclesModelMap);
            Prefs.putString("gcdb_vehicles_vehicleModels", modelmap);
        } catch (JsonProcessingException e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Persists crew drivers under the same key that loadCrewDriversFromSettings reads.
     */
    private static void writeCrewDriversInPrefs() {
        try {
            Prefs.putString("gcdb_crew_vehicles", ServiceUtils.mapper.writeValueAsString(crewDrivers));
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Persists the membership set under gcdb_crewmemberships.
     */
    private static void writeCrewMembershipsInPrefs() {
        try {
            Prefs.putString("gcdb_crewmemberships", ServiceUtils.mapper.writeValueAsString(crewMemberships));
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Persists the user's own membership; a null value is written as JSON null, which is how a
     * cleared membership is stored.
     */
    private static void writeMyCrewMembershipInPrefs() {
        try {
            Prefs.putString("gcdb_my_crewmembership", ServiceUtils.mapper.writeValueAsString(myCrewMembership));
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Persists every known crew under gcdb_all_crews.
     */
    private static void writeAllCrewsInPrefs() {
        try {
            Prefs.putString("gcdb_all_crews", ServiceUtils.mapper.writeValueAsString(allCrews));
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Persists the user's crew; null is written as JSON null when the crew is cleared.
     */
    private static void writeMyCrewInPrefs() {
        try {
            Prefs.putString("gcdb_crew", ServiceUtils.mapper.writeValueAsString(myCrew));
        } catch (Exception e) {
            android.util.Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Runs synchronously and replaces the cache with whatever the server returns, which may be
     * null. The result is not written to Prefs.
     */
    public static Driver updateDriver(Driver driver) {
        myDriver = comm.patchDriver(driver);
        return myDriver;
    }

    /**
     * The three mission keys are read independently, so the set, the catalog and the map can each
     * load or fail on their own.
     */
    public static void loadMissionsFromSettings() {
        android.util.Log.i(TAG, "loadMissionsFromSettings");
        if (Prefs.contains("gcdb_driver_missions")) {
            String missionsStr = Prefs.getString("gcdb_driver_missions", null);

            try {
                driverMissions = ServiceUtils.mapper.readValue(missionsStr, new TypeReference<Set<DriverMission>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
        if (Prefs.contains("gcdb_missions")) {
            String missionsStr = Prefs.getString("gcdb_missions", null);

            try {
                missions = ServiceUtils.mapper.readValue(missionsStr, new TypeReference<Set<Mission>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
        if (Prefs.contains("gcdb_driver_missions_missions")) {
            String missionsStr = Prefs.getString("gcdb_driver_missions_missions", null);

            try {
                driverMissionsMap = ServiceUtils.mapper.readValue(missionsStr, new TypeReference<Map<String, Mission>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Loads the badge catalog, the driver's badges and their map from three independent keys.
     */
    public static void loadBadgesFromSettings() {
        android.util.Log.i(TAG, "loadBadgesFromSettings");
        if (Prefs.contains("gcdb_badges")) {
            String badgesStr = Prefs.getString("gcdb_badges", null);

            try {
                badges = ServiceUtils.mapper.readValue(badgesStr, new TypeReference<Set<Badge>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
        if (Prefs.contains("gcdb_driver_badges")) {
            String badgesStr = Prefs.getString("gcdb_driver_badges", null);

            try {
                driverBadges = ServiceUtils.mapper.readValue(badgesStr, new TypeReference<Set<DriverBadge>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
        if (Prefs.contains("gcdb_driver_badges_badges")) {
            String badgesStr = Prefs.getString("gcdb_driver_badges_badges", null);

            try {
                driverBadgesMap = ServiceUtils.mapper.readValue(badgesStr, new TypeReference<Map<String, Badge>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Loads the driver's cards, the catalog and their map from three independent keys.
     */
    public static void loadKnowledgeCardsFromSettings() {
        android.util.Log.i(TAG, "loadKnowledgeCardsFromSettings");
        if (Prefs.contains("gcdb_driver_knowledge_cards")) {
            String knowledgeCardsStr = Prefs.getString("gcdb_driver_knowledge_cards", null);

            try {
                driverKnowledgeCards = ServiceUtils.mapper.readValue(knowledgeCardsStr, new TypeReference<Set<DriverKnowledgeCard>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
        if (Prefs.contains("gcdb_knowledge_cards")) {
            String knowledgeCardsStr = Prefs.getString("gcdb_knowledge_cards", null);

            try {
                knowledgeCards = ServiceUtils.mapper.readValue(knowledgeCardsStr, new TypeReference<Set<KnowledgeCard>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
        if (Prefs.contains("gcdb_driver_knowledge_cards_knowledge_cards")) {
            String knowledgeCardsStr = Prefs.getString("gcdb_driver_knowledge_cards_knowledge_cards", null);

            try {
                driverKnowledgeCardsMap = ServiceUtils.mapper.readValue(knowledgeCardsStr, new TypeReference<Map<String, KnowledgeCard>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }
    }


    /**
     * Restores the ranking written by updateRankings.
     */
    public static void loadTop10FromSettings() {
        android.util.Log.i(TAG, "loadTop10FromSettings");
        if (Prefs.contains("gcdb_ranking")) {
            String ranking = Prefs.getString("gcdb_ranking", null);

            try {
                rankings = ServiceUtils.mapper.readValue(ranking, Rankings.class);
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Reads friendships from gcdb_friendship.
     */
    public static void loadFriendsFromSettings() {
        android.util.Log.i(TAG, "loadFriendsFromSettings");
        if (Prefs.contains("gcdb_friendship")) {
            String drStr = Prefs.getString("gcdb_friendship", null);

            try {
                friends = ServiceUtils.mapper.readValue(drStr, new TypeReference<Set<Friendship>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Reads sessions from gcdb_sessions, the same key addSession writes.
     */
    public static void loadSessionsFromSettings() {
        android.util.Log.i(TAG, "loadSessionsFromSettings");
        if (Prefs.contains("gcdb_sessions")) {
            String vehStr = Prefs.getString("gcdb_sessions", null);

            try {
                sessions = ServiceUtils.mapper.readValue(vehStr, new TypeReference<Set<Session>>() {
                });
            } catch (IOException e) {
                Mint.logException(e);
                android.util.Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Every bind returns the same binder for this instance.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        android.util.Log.d(TAG, "onBind");
        return mBinder;
    }

    /**
     * getService is package-private, so only classes in this package can reach the instance
     * through the binder.
     */
    private class LocalBinder extends Binder {
        SyncService getService() {
            // Return this instance of SyncService so clients can call its methods
            return SyncService.this;
        }
    }

    /**
     * Synchronous pass-through to the server; the profile is neither cached nor stored.
     */
    public static SwAAProfileResponse getProfile() {
        return comm.getProfile();
    }

}
