/*
 * Maps mission names to numeric type codes, holds the last session's completed missions and picks
 * a random mission the player may take next. getRandomMission filters the full mission list from
 * SyncService by a level cap derived from ProfileElements.getLevel, and leaves out missions
 * already active by comparing their self links. MissionTracker branches on these type codes: 0 to
 * 3 are timed during a session and 4 and above are checked at its end.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;

import java.util.ArrayList;
import java.util.Random;

public class Missions {

    private static ArrayList<FullMission> completedMissions=new ArrayList<>();


    /**
     * Returns the stored list itself, so callers see the same object that setCompletedMissions
     * last stored.
     */
    public static ArrayList<FullMission> getCompletedMissions() {
        return completedMissions;
    }

    public static void setCompletedMissions(ArrayList<FullMission> completedMissions) {
        Missions.completedMissions = completedMissions;
    }

    /**
     * Matching is exact and case-sensitive, any other name gives -1, and a null name throws
     * NullPointerException from the string switch.
     */
    public static int getTypeOfMissionFromName(String name) {
        switch (name) {
            case "Smooth Braker":
                return MISSION_SMOOTH_BRAKER;
            case "Gear Shift master":
                return MISSION_EXPERT_DRIVER;
            case "The cruiser":
                return MISSION_CRUISER;
            case "The Eco-Warrior":
                return MISSION_ECO_WARRIOR;
            case "The Eco-Driver":
                return MISSION_ECO_DRIVER;
            case "Legal dude":
                return MISSION_LEGAL_DUDE;
            case "Light Foot":
                return MISSION_LIGHT_FOOT;
            case "Iceman":
                return MISSION_ICEMAN;
            case "The saver":
                return MISSION_THE_SAVER_DRIVER;
            case "Smooth driver":
                return MISSION_SMOOTH_DRIVER;
        }
        return -1;
    }

    //Driver missions types
    public static final int MISSION_SMOOTH_BRAKER = 5;
    public static final int MISSION_EXPERT_DRIVER = 7;
    public static final int MISSION_CRUISER = 6;
    public static final int MISSION_ECO_WARRIOR = 4;
    /**
     * Has the same value as MISSION_ECO_WARRIOR, so the two names map to one type and share its
     * checks.
     */
    public static final int MISSION_ECO_DRIVER = 4;
    public static final int MISSION_LEGAL_DUDE = 2;
    public static final int MISSION_LIGHT_FOOT = 3;
    public static final int MISSION_ICEMAN = 1;
    public static final int MISSION_THE_SAVER_DRIVER = 0;
    public static final int MISSION_SMOOTH_DRIVER = 8;

    public static Mission getRandomMission() {
        ArrayList<Mission> missions = SyncService.getMissions();
        ArrayList<FullMission> myMissions = SyncService.getActiveMissions();
        boolean notMine;
        ArrayList<Mission> freeMissions = new ArrayList<>();
        int maxMissionLevel = getMaxMissionLevel();
        for (Mission mission : missions) {
            // A mission counts as a candidate only if its level is within the player's cap and no
            // active mission has the same self link.
            notMine = mission.getLevel() <= maxMissionLevel;
            for (FullMission myMission : myMissions) {
                if ((mission.getLinks().getSelf().getHref().equals(myMission.getMission().getLinks().getSelf().getHref()))) {
                    notMine = false;
                    break;
                }
            }
            if (notMine) {
                freeMissions.add(mission);
            }
        }
        Random x = new Random();
        // This guard is needed because nextInt(0) throws IllegalArgumentException; null means no
        // mission is available.
        if (freeMissions.size() == 0) return null;
        int maxrand = x.nextInt(freeMissions.size());
        int finalMaxrand;
        if (freeMissions.size()== 0) {
            return null;
        }
        else if (maxrand >= freeMissions.size()){
            finalMaxrand = freeMissions.size()-1;
        } else {
            finalMaxrand = maxrand;
        }
        if (finalMaxrand < 0) finalMaxrand = 0;
        return freeMissions.get(finalMaxrand);

    }

    /**
     * The cap starts at 1 and rises by one at each profile level threshold: level 25 gives 3, and
     * 45 or more gives the maximum of 5.
     */
    private static int getMaxMissionLevel() {
        int value = 1;
        int level = ProfileElements.getLevel();
        if (level >= 10) value++;
        if (level >= 20) value++;
        if (level >= 35) value++;
        if (level >= 45) value++;
        return value;
    }


}
