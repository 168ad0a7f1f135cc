/*
 * Checks crew membership status bits, either on a given membership or on the signed-in driver's
 * membership held by SyncService. A missing membership or status is never reported as having any
 * flag.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembership;

/**
 * Crew membership status flags: 1 member, 2 review recruits, 4 dismiss, 8 disband, 16 edit.
 */
public class DriverUtils {

    public static boolean checkMyCrewStatus(int flag) {
        return checkCrewStatus(SyncService.getMyCrewMembership(), flag);
    }

    public static boolean checkCrewStatus(CrewMembership crewMembership, int flag) {
        if (crewMembership == null || crewMembership.getStatus() == null) {
            return false;
        }
        // Every bit of flag must be set. For example, status 3 passes flag 2, and flag 6 needs
        // both 2 and 4. Flag 0 passes whenever a status exists.
        return (crewMembership.getStatus() & flag) == flag;
    }
}
