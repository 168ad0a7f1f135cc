package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.game.KnowledgeCardContents;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.KnowledgeCardUtils;

import java.util.Comparator;

/**
 * Model class for a Knowledge Card.
 * This links a locally saved Knowledge Card and a retrieved Knowledge Card (from server),
 * so that we can support both offline mode and server communication.
 */
public class FullKnowledgeCard {

    private DriverKnowledgeCard driverKnowledgeCard;
    private KnowledgeCard knowledgeCard;

    /**
     * Getter for the local version of the Knowledge Card
     * @return Knowledge Card object, containing the locally saved Knowledge Card
     */
    public DriverKnowledgeCard getDriverKnowledgeCard() {
        return driverKnowledgeCard;
    }

    /**
     * Getter for the server version of the Knowledge Card
     * @return Knowledge Card object, containing the version of the Knowledge Card retrieved from the server
     */
    public KnowledgeCard getKnowledgeCard() {
        return knowledgeCard;
    }

    /**
     * Constructor of the Knowledge Card object, passed from a Driver Knowledge Card
     * @param driverKnowledgeCard   Driver Knowledge Card object, entity saved into the device
     */
    public FullKnowledgeCard(DriverKnowledgeCard driverKnowledgeCard) {
        this.driverKnowledgeCard = driverKnowledgeCard;
        // The server card is resolved once, when the object is built.
        this.knowledgeCard = SyncService.getKnowledgeCardFromDriverKnowledgeCard(driverKnowledgeCard);
    }

    /**
     * Setter for the "isAnswered" boolean, which makes sure a card has been already answered
     * @param isAnswered Boolean, true if it it has been already answered.
     */
    public void setIsAnswered(boolean isAnswered) {
        driverKnowledgeCard.setIsAnswered(isAnswered);
        // The flag is set on the local card, which is then pushed through SyncService.
        SyncService.updateAnsweredKnowledgeCard(driverKnowledgeCard);
    }

    /**
     * Deletes a Knowledge Card from the phone.
     */
    public void deleteCard() {
        SyncService.deleteKnowledgeCard(driverKnowledgeCard);
    }

    /**
     * Gets the Knowledge Card content with its selection of answers.
     * @return  KnowledgeCardContents object, containing a selection of answers and a question.
     */
    public KnowledgeCardContents getContents() {
        KnowledgeCardUtils utils = new KnowledgeCardUtils(App.getInstance().getApplicationContext());
        // Contents are looked up by the server card's self href.
        return utils.getKnowledgeCard(knowledgeCard.getLinks().getSelf().getHref());
    }

    /**
     * Getter for the Knowledge Card ID.
     * @return  Integer, Knowledge Card's ID.
     */
    public int getId() {
        // The ID is the last path segment of the self href, so "/cards/42" gives 42. Trailing
        // empty strings are dropped by split, so "/42/" also gives 42. A non-numeric segment
        // throws NumberFormatException.
        String[] tempArray = knowledgeCard.getLinks().getSelf().getHref().split("/");
        return Integer.parseInt(tempArray[tempArray.length - 1]);
    }

    /**
     * Gets the drawable (card art) based on it's category.
     * @return Drawable for the Knowledge Card icon.
     */
    public Drawable getDrawable() {
        Drawable drawable;
        // Switching on a null category throws NullPointerException. An unlisted category returns
        // null.
        switch (knowledgeCard.getCategory()) {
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

    /**
     * Comparator class to sort cards: unanswered cards first, then by ID.
     */
    public static class CardComparator implements Comparator<FullKnowledgeCard> {
        @Override
        public int compare(FullKnowledgeCard full1, FullKnowledgeCard full2) {
            if (full1.getDriverKnowledgeCard().getIsAnswered() && !full2.getDriverKnowledgeCard().getIsAnswered()) {
                return 1;
            } else if (!full1.getDriverKnowledgeCard().getIsAnswered() && full2.getDriverKnowledgeCard().getIsAnswered()) {
                return -1;
            }

            return full1.getId() - full2.getId();
        }
    }
}
