/*
 * Queues sync operations in a static set that is persisted as JSON in shared preferences.
 * getPendingRequests returns them oldest first, handlePendingRequest replays one against
 * SyncService, and updatePendingRequests replaces the whole queue. Replaying an add records the
 * server's identifier for the local one, so later update or delete requests for that local
 * identifier reach the server record. All public methods are synchronized on the class, which
 * guards both static collections.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests;

import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PendingRequestsManager {

    private static final String TAG="PRManager";

    /**
     * Null until first loaded or replaced. PendingRequest defines no equals or hashCode, so the
     * set tells entries apart by object identity.
     */
    private static Set<PendingRequest> pendingRequests;
    /**
     * Local identifier to the identifier returned when its add request was replayed; held only in
     * memory and never written to preferences.
     */
    private static Map<String, String> identifiersUpdate=new HashMap<>();

    /**
     * Returns false on a failed call, a null server identifier or an unknown type code. Example:
     * replaying type 2 for "pendingRequest_4" that returns "abc" records the pair, so a later type
     * 3 for "pendingRequest_4" updates "abc".
     */
    public static synchronized boolean handlePendingRequest(PendingRequest request){
        switch (request.getType()){
//     ADD DRIVER MISSION{0} , UPDATE DRIVER MISSION{1} , ADD KNOWLEDGE CARD {2} , UPDATE KNOWLEDGE CARD {3} ,
//     ADD BADGE{4} , UPDATE BADGE{5} , DELETE KNOWLEDGE CARD{6} , ADD LP{7} , ADD XP{8}

            case 0: //ADD DRIVER MISSION
                String missionIdentifier=SyncService.addDriverMission(request.getIdentifier());
                if(missionIdentifier==null) return false;
                identifiersUpdate.put(request.getIdentifier(),missionIdentifier);
                return true;
            case 1: //UPDATE DRIVER MISSION
                // Uses the raw identifier when no add for it has been replayed since the process
                // started.
                if (identifiersUpdate.containsKey(request.getIdentifier()))
                    return SyncService.updateCompletedMission(identifiersUpdate.get(request.getIdentifier()));
                return SyncService.updateCompletedMission(request.getIdentifier());

            case 2: //ADD KNOWLEDGE CARD
                String cardIdentifier=SyncService.addKnowledgeCard(request.getIdentifier());
                if(cardIdentifier==null) return false;
                identifiersUpdate.put(request.getIdentifier(),cardIdentifier);
                return true;

            case 3: //UPDATE KNOWLEDGE CARD
                if (identifiersUpdate.containsKey(request.getIdentifier()))
                    return SyncService.updateAnsweredKnowledgeCard(identifiersUpdate.get(request.getIdentifier()));
                return SyncService.updateAnsweredKnowledgeCard(request.getIdentifier());

            case 4: // ADD BADGE
                return SyncService.addBadge(request.getIdentifier());
            case 5:// UPDATE MISSION PROGRESS

                if (identifiersUpdate.containsKey(request.getIdentifier()))
                    return SyncService.updateMissionProgress(identifiersUpdate.get(request.getIdentifier()));
                return SyncService.updateMissionProgress(request.getIdentifier());
            case 6: //DELETE KNOWLEDGE CARD

                if (identifiersUpdate.containsKey(request.getIdentifier()))
                    return SyncService.deleteKnowledgeCard(identifiersUpdate.get(request.getIdentifier()));
                 return SyncService.deleteKnowledgeCard(request.getIdentifier());

            case 7: //ADD LP
                return SyncService.addPendingRequestLP(request.getPoints());

            case 8:// ADD XP
                return SyncService.addPendingRequestXP(request.getPoints());


            default:
                return false;

        }

    }

    /**
     * An empty list empties the set and removes the preference key; any other list becomes a fresh
     * set copied from it. The list must not be null.
     */
    public static synchronized void updatePendingRequests(ArrayList<PendingRequest> requests) {
        if (requests.size() == 0) {
            if (pendingRequests == null) {
                pendingRequests = new HashSet<>();
            } else {
                pendingRequests.clear();
            }
            write2Prefs();
            return;

        }
        pendingRequests = new HashSet<>(requests);
        write2Prefs();

    }


    /**
     * If the stored JSON cannot be read, the set stays null and an empty list is returned. The
     * result is a new list, so sorting or changing it leaves the queue untouched.
     */
    public static synchronized ArrayList<PendingRequest> getPendingRequests() {
        if (null == pendingRequests) {
            loadPendingRequestsFromPrefs();
            if (null == pendingRequests)
                return new ArrayList<>();
        }


        ArrayList<PendingRequest> sortedList=new ArrayList<>(pendingRequests);
        // oldest requests first
        Collections.sort(sortedList, new Comparator<PendingRequest>() {
            @Override
            public int compare(PendingRequest o1, PendingRequest o2) {
                return Long.compare(o1.getTimestamp(), o2.getTimestamp());
            }
        });
        return sortedList;
    }


    /**
     * Types other than 7 and 8 return without queuing. The identifier comes from the set size, so
     * with three queued requests it is "pendingRequest_3".
     */
    public static synchronized void addPendingRequest(int type, int points) {
        if (!(type == 7 || type == 8))
            return;
        if (pendingRequests == null) loadPendingRequestsFromPrefs();

        String identifier = "pendingRequest_" + pendingRequests.size();

        PendingRequest request = new PendingRequest();
        request.setType(type);
        request.setIdentifier(identifier);
        request.setPoints(points);
        request.setTimestamp(System.currentTimeMillis());

        addPendingRequest(request);
        Log.d(TAG, "PR added points : " + pendingRequests.size());
    }

    /**
     * Returns the chosen identifier so later requests can refer to the same local item.
     */
    public static synchronized String addPendingRequest(int type) {
        if (pendingRequests == null) loadPendingRequestsFromPrefs();

        String identifier = nextUnusedIdentifier();

        PendingRequest request = new PendingRequest();
        request.setType(type);
        request.setIdentifier(identifier);
        request.setTimestamp(System.currentTimeMillis());
        addPendingRequest(request);
        Log.d(TAG, "PR added1 : " + pendingRequests.size());
        return identifier;
    }

    /**
     * The caller supplies the identifier, such as one returned earlier by addPendingRequest(int).
     */
    public static synchronized void addPendingRequest(int type, String identifier) {
        if (pendingRequests == null) loadPendingRequestsFromPrefs();

        PendingRequest request = new PendingRequest();
        request.setType(type);
        request.setIdentifier(identifier);
        request.setTimestamp(System.currentTimeMillis());
        addPendingRequest(request);
        Log.d(TAG, "PR added2 : " + pendingRequests.size());

    }

    /**
     * Each addition rewrites the whole set to preferences.
     */
    private static void addPendingRequest(PendingRequest request) {
        pendingRequests.add(request);
        write2Prefs();
    }

    /**
     * Returns an identifier of the form pendingRequest_N that no queued request and no recorded
     * mapping uses yet. The set must already be loaded.
     */
    private static String nextUnusedIdentifier() {
        Set<String> used = new HashSet<>(identifiersUpdate.keySet());
        for (PendingRequest existing : pendingRequests) used.add(existing.getIdentifier());
        // Counting up from the set size: with two queued requests and "pendingRequest_2" already
        // in the map, the result is "pendingRequest_3".
        int index = pendingRequests.size();
        while (used.contains("pendingRequest_" + index)) index++;
        return "pendingRequest_" + index;
    }

    /**
     * With no stored key an empty set is created; on a parse error the trace is printed and
     * pendingRequests keeps its old value, possibly null.
     */
    private static void loadPendingRequestsFromPrefs() {
        if (Prefs.contains("pendingRequestPref")) {
            String prString = Prefs.getString("pendingRequestPref", null);
            try {
                pendingRequests = ServiceUtils.mapper.readValue(prString, new TypeReference<Set<PendingRequest>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            pendingRequests = new HashSet<>();
        }
    }

    private static void write2Prefs() {
        if (pendingRequests == null) {
            loadPendingRequestsFromPrefs();
        }
        try {
            // An empty set removes the key rather than storing an empty array, and loading treats
            // the missing key as an empty set.
            if (null != pendingRequests && pendingRequests.size() > 0) {
                String prString = ServiceUtils.mapper.writeValueAsString(pendingRequests);
                Prefs.putString("pendingRequestPref", prString);
            } else {
                Prefs.remove("pendingRequestPref");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
