/*
 * Derives the player's level and XP progress from a total XP amount and supplies profile figures
 * and resources. getLevelNCurrentXPNMax walks through the levels using a per-level XP cost from a
 * polynomial, then stores the level and that level's cost in static fields, which getLevel and
 * getCurrentXPMax return until the next call. Counts come from SyncService, and strings and
 * drawables from the application context read at class load.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;

public class ProfileElements {

    private static int level = 1;
    private static int currentXPMax;
    private static Context context = App.getInstance().getApplicationContext();

    public static int getLevel() {
        return level;
    }

    public static int getCurrentXPMax() {
        return currentXPMax;
    }

    /**
     * Returns level, XP into that level, that level's cost and level mod 10. For 1500 XP, level 0
     * costs 1059, leaving 441 at level 1, whose cost is 1072. XP exactly equal to a level's cost
     * stays at that level, and 0 or less gives level 0.
     */
    public static int[] getLevelNCurrentXPNMax(long xpLeft) {
        currentXPMax = 0;
        level = 0;
        while (xpLeft > 0) {
            currentXPMax = getCurrentLevelMaxXP(level);
            if (xpLeft > currentXPMax) {
                xpLeft -= currentXPMax;
                level++;
            } else break;
        }
        int currentXP = safeLongToInt(xpLeft);
        int statusLevel = level % 10;
        return new int[]{level, currentXP, currentXPMax, statusLevel};
    }


    /**
     * Evaluates 1059.7 plus coefficient i times level to the power i+1 and truncates the result;
     * level 10 gives 2059. Levels above 40 cost a flat 10000.
     */
    private static int getCurrentLevelMaxXP(int level) {
        /*
         Best fit polynomial approximation of the XP needed per level:
         [-0.0039810, 0.0610950, 9.4122, 3.7676, 1059.7]
         */
        final float[] coefficients = new float[]{3.7676f, 9.4122f, 0.061095f, -0.003981f};
        if (level > 40) {
            return 10000;
        } else {
            float result = 1059.7f;
            for (int i = 0; i < coefficients.length; i++) {
                result += (coefficients[i] * Math.pow(level, i + 1));
            }
            return (int) result;
        }
    }

    public static String getStatusName(int score) {
        String statusNames[] = context.getResources().getStringArray(R.array.statusNames);
        // Out-of-range scores are clamped to the first or last status name instead of throwing.
        if (score >= statusNames.length) score = statusNames.length - 1;
        else if (score < 0) score = 0;
        return statusNames[score];
    }

    public static int getCardsQuantity() {
        return SyncService.getKnowledgeCardsSize();
    }

    public static int getMedalsQuantity() {
        return SyncService.getCompletedMissionsSize();
    }

    public static int getMissionsQuantity() {
        return SyncService.getActiveMissionsSize();
    }

    public static Drawable getAvatarMiniDrawable() {
        return context.getResources().getDrawable(R.drawable.avatar_image);
    }

    public static Drawable getAvatarFullDrawable() {
        return context.getResources().getDrawable(R.drawable.character);
    }

    /**
     * Throws instead of truncating when the value lies outside the int range.
     */
    private static int safeLongToInt(long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException
                    (l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }


    /**
     * Band limits are exclusive: exactly 90 gives 4 and exactly 30 gives 1.
     */
    public static int getStatusLevel(float score) {
        int statusLevel;
        if (score > 90f) {
            statusLevel = 5;
        } else if (score > 75f) {
            statusLevel = 4;
        } else if (score > 50f) {
            statusLevel = 3;
        } else if (score > 30f) {
            statusLevel = 2;
        } else {
            statusLevel = 1;
        }
        return statusLevel;
    }

}
