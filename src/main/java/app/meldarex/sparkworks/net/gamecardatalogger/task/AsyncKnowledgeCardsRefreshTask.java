/*
 * Caches knowledge-card data in three steps: all knowledge cards, the driver's own knowledge
 * cards, and a map from each driver card to the full card it links to. Each step is serialized
 * with the shared Jackson mapper and stored in Prefs under its own key. A serialization failure is
 * logged and the next step still runs. One sync-log intent is sent at the end, and the method
 * returns null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.task;

import android.content.ContextWrapper;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AsyncKnowledgeCardsRefreshTask extends BaseAsyncRefreshTask<Object, String, String> {

    private static final String MESSAGE = "Synced Knowledge Cards";

    public AsyncKnowledgeCardsRefreshTask(Communications communications, ContextWrapper contextWrapper) {
        super(communications, contextWrapper);
    }

    @Override
    protected String doInBackground(Object... params) {
        Log.d("AsyncRefreshTask", "Loading the kc data...");
        Set<KnowledgeCard> myKnowledgeCards = this.communications.getKnowledgeCards();
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myKnowledgeCards);
            Prefs.putString("gcdb_knowledge_cards", json);
            Log.d("AsyncRefreshTask", "returning the kc data!");
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        // This set is used twice, once cached as it is and once walked below to resolve each card,
        // so it is fetched only once.
        Set<DriverKnowledgeCard> myDriverKnowledgeCards = this.communications.getDriverKnowledgeCards();
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myDriverKnowledgeCards);
            Prefs.putString("gcdb_driver_knowledge_cards", json);
            Log.d("AsyncRefreshTask", "returning the kc data!");
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        // Keyed by the driver card's self href, with one getKnowledgeCard call per driver card
        // through its knowledge-card link. For five driver cards, five requests are made and up to
        // five entries stored; there are fewer only if self hrefs repeat.
        Map<String, KnowledgeCard> myDriverKnowledgeCardsKnowledgeCards = new HashMap<String, KnowledgeCard>();
        for (DriverKnowledgeCard driverKnowledgeCard : myDriverKnowledgeCards) {
            HrefLink knowledgeCardLink = driverKnowledgeCard.getLinks().getKnowledgeCard();
            KnowledgeCard knowledgeCard = this.communications.getKnowledgeCard(knowledgeCardLink);
            myDriverKnowledgeCardsKnowledgeCards.put(driverKnowledgeCard.getLinks().getSelf().getHref(), knowledgeCard);
        }
        try {
            String json = ServiceUtils.mapper.writeValueAsString(myDriverKnowledgeCardsKnowledgeCards);
            Prefs.putString("gcdb_driver_knowledge_cards_knowledge_cards", json);
        } catch (JsonProcessingException jpe) {
            Log.e("AsyncRefreshTask", jpe.getMessage(), jpe);
        }

        // Sent whether or not the writes above succeeded.
        ServiceUtils.sendIntent(this.contextWrapper, "app.meldarex.sparkworks.data.sync.LOG", "text", AsyncKnowledgeCardsRefreshTask.MESSAGE);

        return null;
    }
}
