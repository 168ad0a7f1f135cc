/*
 * Picks an outfit number and builds the resource name prefix for it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import java.util.Random;

public class Outfits {

    public static int getRandomOutfit() {
        Random random = new Random();
        // nextInt(1) only yields 0, so this returns 1.
        return random.nextInt(1) + 1;
    }

    public static String getOutfitResource(int level, int outfitNumber) {
        return "f_" + String.valueOf(outfitNumber) + "_";
    }

}
