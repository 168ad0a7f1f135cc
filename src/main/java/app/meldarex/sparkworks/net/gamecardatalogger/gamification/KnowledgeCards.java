package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Random;

/**
 * Utilities class for Knowledge Cards
 */
public class KnowledgeCards {

    /**
     * Gets a random Knowledge Card, being a new one not previously saved in the user's phone (and
     * therefore still to answer).
     * @return KnowledgeCard object, still not saved in the user's phone.
     */
    public static KnowledgeCard getRandomKnowledgeCard() {
        // The pickable cards are the server cards whose self href matches none of the driver's
        // saved cards. Each saved card is converted again for every server card.
        ArrayList<KnowledgeCard> cards = SyncService.getKnowledgeCards();
        ArrayList<DriverKnowledgeCard> driverKnowledgeCards = SyncService.getDriverKnowledgeCards();

        ArrayList<KnowledgeCard> pickableCards = new ArrayList<>();

        for (KnowledgeCard card : cards) {
            boolean isCardAlreadyPresent = false;

            for (DriverKnowledgeCard dcard : driverKnowledgeCards) {
                KnowledgeCard kcard = SyncService.getKnowledgeCardFromDriverKnowledgeCard(dcard);
                if (card.getLinks().getSelf().getHref().equals(kcard.getLinks().getSelf().getHref())) {
                    isCardAlreadyPresent = true;
                    break;
                }
            }

            if (!isCardAlreadyPresent) {
                pickableCards.add(card);
            }
        }

        Random generator = new Random();

        // Returns null when the driver already holds every card, or when the server list is empty.
        if (pickableCards.size() == 0) { //max cards reached!
            return null;
        }

        // nextInt already returns 0..size-1, so the two clamps below never change the index.
        int id = generator.nextInt(pickableCards.size());

        if (id < 0) id = 0;
        if (id >= pickableCards.size()) id = pickableCards.size()-1;

        // The card is saved locally before it is returned, so it drops out of later picks.
        SyncService.addKnowledgeCard(pickableCards.get(id));
        return pickableCards.get(id);

    }

    /**
     * Decides whether to give a card, comparing the lootbox factor against a threshold that grows
     * with the number of missions awarded.
     * @param trackDistance     Lootbox factor
     * @return Boolean, true if we give the card, false otherwise.
     */
    public static boolean isMissionAwarded(int trackDistance) {
        // The threshold is (int)(1.349 * ln(n) + 1.002). For n = 0, ln gives negative infinity,
        // which casts to Integer.MIN_VALUE, so every distance passes. n = 1 gives 1, n = 10 gives
        // 4, and n = 100 gives 7.
        int missionsAwarded = Prefs.getInt("missionsAwarded", 0);

        int awardedFactor = (int) (1.349 * (Math.log(missionsAwarded)) + 1 + 0.002);
        if (trackDistance >= awardedFactor) {
            // The counter is only reset here on an award; this class never increments it.
            Prefs.putInt("missionsAwarded", 0);
        }
        return (trackDistance >= awardedFactor);

    }

    /**
     * Gets the drawable based on the category of a Knowledge Card.
     * @return  The Drawable object retrieved.
     */
    public static Drawable getDrawable(KnowledgeCard kc) {
        Drawable drawable;
        switch (kc.getCategory()) {
            case "Driving":
                drawable = App.getInstance().getResources().getDrawable(R.drawable.card_driving);
                break;
            case "Engine":
                drawable = App.getInstance().getResources().getDrawable(R.drawable.card_engine);
                break;
            case "Accessories":
                drawable = App.getInstance().getResources().getDrawable(R.drawable.card_accesories);
                break;
            case "Maintenance":
                drawable = App.getInstance().getResources().getDrawable(R.drawable.card_maintenance);
                break;
            default:
                drawable = null;
        }

        return drawable;
    }
}
