package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Model class for a Daily Mission.
 * A mission can be either "Travel X km" or "Travel Y minutes". The mission only succeeds if the
 * driver gets the objective within the same day.
 * The amount of km / minutes is scaled depending on the level of the user.
 */
public class DailyMission {

    final static private int TYPE_DISTANCE = 0;
    final static private int TYPE_TIME = 1;

    private int target;
    private int type;
    private int progress;
    private boolean completed = false;
    private Date date;

    /**
     * Getter for the target of the Daily Mission
     * @return  target of the Daily Mission
     */
    public int getTarget() {return target;}
    /**
     * Getter for the type of the Daily Mission
     * @return  type of the Daily Mission
     */
    public int getType() {return type;}
    /**
     * Getter for the progress of the Daily Mission
     * @return  progress of the Daily Mission
     */
    public int getProgress() {return progress;}

    /**
     * Loads today's mission from Prefs when the stored date falls on the current calendar day. If
     * nothing is stored, or the stored day has passed, it rolls and persists a new mission, and
     * yesterday's progress is dropped.
     */
    DailyMission() {
        if (Prefs.contains("DailyMissionDate")) {
            date = new Date(Prefs.getLong("DailyMissionDate", 0));
            // The day boundary is local midnight in the device's default time zone, because
            // isSameDay uses Calendar.getInstance().
            if (!isSameDay(date, new Date(System.currentTimeMillis()))) {
                createNewDailyMission();
            } else {
                target = Prefs.getInt("DailyMissionTarget", 0);
                type = Prefs.getInt("DailyMissionType", -1);
                progress = Prefs.getInt("DailyMissionProgress", 0);
                completed = Prefs.getBoolean("DailyMissionCompleted",false);
            }
        } else {
            createNewDailyMission();
        }

    }

    /**
     * Getter for the completion of a Daily Mission.
     * @return boolean, true if it is completed. False otherwise.
     */
    public boolean isCompleted() {return completed;}
    /**
     * Getter for the creation date of a Daily Mission.
     * @return Date object of the date when it has been created.
     */
    public Date getDate() {return date;}

    /**
     * Update the progress of a Daily Mission
     * @param distance  number of kilometers travelled
     * @param time      number of minutes travelled
     */
    public void updateProgress(int distance, int time) {
        // A type of -1 (no stored type) adds nothing, but the progress is still written.
        if (type == TYPE_TIME) progress += time;
        else if (type == TYPE_DISTANCE) progress += distance;
        Prefs.putInt("DailyMissionProgress", progress);
    }

    /**
     * Complete a Daily Mission.
     */
    public void Complete() {
        completed = true;
        Prefs.putBoolean("DailyMissionCompleted", true);
        // This clamps only the stored progress to the target. The in-memory progress field keeps
        // its value until the mission is loaded again.
        Prefs.putInt("DailyMissionProgress", target);
    }

    private void createNewDailyMission() {
        boolean bool = new Random().nextBoolean();
        // About half the missions are distance (0) and half are time (1); the values match
        // TYPE_DISTANCE and TYPE_TIME.
        type = bool ? 0 : 1;
        progress = 0;
        Random targetGenerator = new Random();
        int level = ProfileElements.getLevel();

        if (type == TYPE_DISTANCE) {
            // Math.max(1, ...) keeps the nextInt bound positive, since nextInt rejects 0. Level 1:
            // (int)0.3 = 0, bound 1, target 3. Level 10: bound 3, target 3..5. Level 50: bound 15,
            // target 3..17.
            target = 3 + targetGenerator.nextInt(Math.max(1, (int) (15 * level / 50.0f)));
        } else {
            // Level 10: (int)1.6 = 1, bound 1, target 2. Level 50: bound 8, target 2..9.
            target = 2 + targetGenerator.nextInt(Math.max(1, (int) (8 * level / 50.0f)));
        }
        completed = false;

        Prefs.putInt("DailyMissionTarget", target);
        Prefs.putInt("DailyMissionType", type);
        Prefs.putInt("DailyMissionProgress", progress);
        // The creation time is what the same-day check reads on the next construction.
        date = new Date(System.currentTimeMillis());
        Prefs.putLong("DailyMissionDate", date.getTime());
        Prefs.putBoolean("DailyMissionCompleted", completed);
    }

    /**
     * Two dates are the same day when year and day-of-year match in the default time zone.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));

    }
}
