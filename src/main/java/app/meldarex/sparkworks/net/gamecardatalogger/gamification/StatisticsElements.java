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
    /**
     * Returns whole hours and leftover minutes: 5,400,000 ms gives {1, 30}.
     */
    public static int[] getTotalTime(){
        int hours;
        int minutes;
        long millis = Prefs.getLong("totalTime", 0L);
        hours =(int)TimeUnit.MILLISECONDS.toHours(millis);
        minutes =(int)TimeUnit.MILLISECONDS.toMinutes(millis)%60;
        return new int[]{hours, minutes} ;

    }

}
