package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.util.Log;

import java.util.Calendar;

/**
 * This is used to keep track of a Daily Mission.
 * The objective is checked and its progress is updated.
 */
public class DailyMissionTracker {

    /**
     * The same-day check runs when the class loads, and again whenever the local day changes.
     */
    private static DailyMission dailyMission = new DailyMission();
    private static int missionDay = currentDay();

    private static int currentDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    private static void refreshIfNewDay() {
        int today = currentDay();
        if (today != missionDay) {
            dailyMission = new DailyMission();
            missionDay = today;
        }
    }

    /**
     * Tracks the progress of a Daily Mission, and if needed is updated.
     * @param distance  Number of km travelled
     * @param time      Number of minutes travelled
     * @return  True if the mission has been accomplished, false otherwise.
     */
    public static boolean isMissionAccomplished(int distance, int time) {
        refreshIfNewDay();
        // The test uses the progress from before this trip. Only the call whose amounts cross the
        // target returns true, and later calls return false once completed is set. Example: target
        // 5, progress 3, distance 2 gives true.
        int progress = dailyMission.getProgress();
        int type, target;

        type = dailyMission.getType();
        target = dailyMission.getTarget();
        boolean isMissionBeingAccomplished = false;

        // Case 0 is distance and case 1 is time, as in DailyMission. Any other type never
        // completes.
        switch (type) {
            case 0: if (progress + distance >= target && !dailyMission.isCompleted()) {
                isMissionBeingAccomplished = true;
            }
            break;
            case 1: if (progress + time >= target && !dailyMission.isCompleted()) {
                isMissionBeingAccomplished = true;
            }
            break;
        }

        // Progress is stored first, and then Complete overwrites the stored value with the target.
        dailyMission.updateProgress(distance, time);

        if (isMissionBeingAccomplished) {
            dailyMission.Complete();
        }

        return isMissionBeingAccomplished;
    }

    public static void logDailyMission() {
        Log.d("DailyMission", "Type " + String.valueOf(dailyMission.getType()));
        Log.d("DailyMission", "Progress " + String.valueOf(dailyMission.getProgress()));
        Log.d("DailyMission", "Target" + String.valueOf(dailyMission.getTarget()));
        Log.d("DailyMission", "Date" + dailyMission.getDate());
    }
}
