/*
 * Keeps running trip totals in Prefs, which persist across sessions, and reads them back for
 * display, splitting total time into hours and minutes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.TimeUnit;

public class StatisticsElements {

    public static int getNumberOfTrips(){
        return Prefs.getInt("numberOfTrips", 0);
    }
    public static float getAverageSpeed(){
        return Prefs.getFloat("averageSpeed", 0f);
    }
    public static float getTotalDistance(){
        return Prefs.getFloat("totalDistance", 0f);
    }
    public static int[] getTotalTime(){
        int hours;
        int minutes;
        long millis = Prefs.getLong("totalTime", 0L);
        hours =(int)TimeUnit.MILLISECONDS.toHours(millis);
        // Minutes are what is left after whole hours; 5430000 ms gives 1 hour and 30 minutes.
        minutes =(int)TimeUnit.MILLISECONDS.toMinutes(millis)%60;
        return new int[]{hours, minutes} ;

    }

    /**
     * Adds an ended trip, its distance in km and its duration in ms. The average speed is the
     * total distance over the total time.
     */
    public static synchronized void addTrip(float distance, long millis){
        // The method is synchronized on the class, so two adds through it cannot interleave their
        // read-then-write steps.
        Prefs.putInt("numberOfTrips", getNumberOfTrips() + 1);
        Prefs.putFloat("totalDistance", getTotalDistance() + distance);
        long totalMillis = Prefs.getLong("totalTime", 0L) + millis;
        Prefs.putLong("totalTime", totalMillis);
        // The guard skips the division when no time has been recorded, leaving the previous
        // average. Otherwise 30 km over 1800000 ms gives 60.
        if (totalMillis > 0)
            Prefs.putFloat("averageSpeed", getTotalDistance() / (totalMillis / 3600000f));
    }

}
