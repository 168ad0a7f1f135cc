package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.MissionUtils;

import java.util.Locale;

/**
 * Model class for a Mission (Quest) and a Driver's Mission objects.
 * The Driver's Mission object contains a subset of informations of the Mission and contains all
 * the info relevant for the Driver Game Profile.
 * The Mission object, on the other hand, is the mission itself, with its objectives and constraints.
 */
public class FullMission {

    DriverMission driverMission;
    Mission mission;

    public DriverMission getDriverMission() {
        return driverMission;
    }
    public Mission getMission() {
        return mission;
    }

    /**
     * Constructor for a FullMission object, with all the information.
     * @param driverMission     DriverMission object, a Mission saved into the Driver's profile
     * @param mission           Mission object, the mission elements (type of mission, constraints, etc.)
     */
    public FullMission(DriverMission driverMission, Mission mission) {
        this.driverMission = driverMission;
        this.mission = mission;
    }

    /**
     * Maps the mission type index (0..8) to the matching objective field. Any other index yields
     * 0.0.
     */
    private Double getObjectiveQuantity() {
        Double quantity = 0.0;

        switch (Missions.getTypeOfMissionFromName(mission.getName())) {
            case 0:
                quantity = mission.getAvgFuel();
                break;
            case 1:
                quantity = mission.getMaxAcceleration();
                break;
            case 2:
                quantity = mission.getMaxSpeed();
                break;
            case 3:
                quantity = mission.getMaxRevs();
                break;
            case 4:
                quantity = mission.getEcoscore();
                break;
            case 5:
                quantity = mission.getBrakingEcoscore();
                break;
            case 6:
                quantity = mission.getCruisingEcoscore();
                break;
            case 7:
                quantity = mission.getShiftUpScore();
                break;
            case 8:
                quantity = mission.getMaxAggressiveness();
                break;
        }

        return quantity;
    }

    /**
     * Extracts the Mission briefing from the "mission" object, and formats it by replacing X and Y
     * as needed.
     * @return  String object, with all the mission loaded as needed, or an empty string on failure.
     */
    public String getFormattedBriefing() {
        String briefing = "";
        try {
            MissionUtils utils = new MissionUtils(App.getInstance().getApplicationContext());
            briefing = utils.getBriefing(mission.getLinks().getSelf().getHref());
            // The leading space limits replacement to X or Y that follow a space, and every
            // occurrence is replaced. Values are truncated by intValue. Example: 30.0 minutes and
            // 90.7 give "Drive 30 minutes under 90".
            briefing = briefing.replace(" X", String.format(Locale.getDefault()," %d",mission.getActiveMinutes().intValue()));
            briefing = briefing.replace(" Y", String.format(Locale.getDefault()," %d",this.getObjectiveQuantity().intValue()));
        } catch (Exception e) {
            e.printStackTrace();
            briefing = "";
        }
        return briefing;
    }
}
