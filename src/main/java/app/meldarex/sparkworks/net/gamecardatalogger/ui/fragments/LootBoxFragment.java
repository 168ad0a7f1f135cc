package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.KnowledgeCards;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.LootboxReward;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.ProfileElements;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.LinearCenteringItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.LootboxItemsAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Simple Lootbox View.
 * Shows items bellow the lootbox for unlocking.
 */
@EFragment(R.layout.fragment_lootbox)
public class LootBoxFragment extends FragmentBase {

    @ViewById
    ImageView lootboxImage;

    @ViewById
    Button confirmButton;

    @ViewById
    RecyclerView lootboxItems;

    private LootboxItemsAdapter lootboxItemsAdapter;

    private ArrayList<LootboxReward> lootboxRewards = new ArrayList<>(); // the obtained rewards
    private boolean lootboxOpened = false; // whether the lootbox is opened yet.

    /**
     * Calls super, inits variables.
     */
    public LootBoxFragment() {
        super();
        fragmentTitle = appContext.getResources().getString(R.string.LootboxFragmentTitle);
        TAG = "LootBoxFrag";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init
        lootboxItemsAdapter = new LootboxItemsAdapter();
    }

    @AfterViews
    public void afterViews() {
        // set Items bellow
        if (lootboxRewards.isEmpty()) {
            setLootboxItems();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        lootboxItems.setLayoutManager(linearLayoutManager);
        lootboxItems.setAdapter(lootboxItemsAdapter);
        lootboxItems.addItemDecoration(new LinearCenteringItemDecoration(dpToPx(16)));
        lootboxItems.setItemAnimator(new DefaultItemAnimator());
        LinearSnapHelper snapHelperStart = new LinearSnapHelper();
        snapHelperStart.attachToRecyclerView(lootboxItems);

        confirmButton.setText(getResources().getString(R.string.Open)); // set opening text
    }

    /**
     * The first press shows the rewards that setLootboxItems already rolled and relabels the
     * button. Any later press closes the overlay. Nothing is rolled or credited here.
     */
    @Click(R.id.confirmButton)
    public void openLootbox() {
        if (lootboxOpened) { // confirm lootbox received
            activity.overlayDone();
        } else { // show rewards
            lootboxOpened = true;
            confirmButton.setText(getResources().getString(R.string.Close));
            lootboxImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.lootbox_opened));
            updateLootboxItems();
        }
    }

    /**
     * Must be set with setProbabilitiesFromEcoscore before the views are bound. setLootboxItems
     * iterates over this array, and a null array throws there.
     */
    private float[] probabilities; // thresholds used to pick the lootbox size.
    /**
     * The probabilities of getting an item size 1 will be higher the
     * less the players ecoscore is.
     * This method sets the thresholds used to pick the lootbox size.
     *
     * @param ecoscore the ecoscore
     */
    public void setProbabilitiesFromEcoscore(float ecoscore) {
        // Each threshold falls linearly as ecoscore goes from 0 to 100. Ecoscore 0 gives 0.15,
        // 0.35, 0.55, 0.65; ecoscore 100 gives 0.05, 0.20, 0.35, 0.40.
        probabilities = new float[4];

        probabilities[0] = 0.15f - (ecoscore / 100f) * 0.1f;
        probabilities[1] = 0.35f - (ecoscore / 100f) * 0.15f;
        probabilities[2] = 0.55f - (ecoscore / 100f) * 0.2f;
        probabilities[3] = 0.65f - (ecoscore / 100f) * 0.25f;
    }

    /**
     * Sets the items of the lootbox depending on chance.
     * There is a chance to drop more or less items, depending on the players ecoscore.
     */
    private void setLootboxItems() {
        // A roll from 0 to 1, on the same scale as the thresholds.
        float zeroToOne = new Random().nextFloat();
        int lootboxMaxSize = 1;
        // one more item for each threshold the roll passes: from 1 to 5 items.
        for (float p : probabilities) {
            if (zeroToOne >= p) {
                lootboxMaxSize++;
            }
        }
        // Truncation means big items only appear from a size of 3. For example, 3 * 0.401 = 1.2
        // gives 1 big and 2 small, while sizes 1 and 2 give 0 big.
        int big = (int) (lootboxMaxSize * 0.401); // part of the lootbox is big items
        int small = lootboxMaxSize - big; // rest are small items

        // fill lootbox
        for (int i = 0; i < big; i++) {
            lootboxRewards.add(getBigReward());
        }
        for (int i = 0; i < small; i++) {
            lootboxRewards.add(getSmallReward());
        }

        // Only types 0 (lp) and 1 (xp) are summed; other types add nothing.
        int lpCollected = 0; // summed up lp collected in lootbox
        int xpCollected = 0; // summed up xp collected in lootbox

        // compute collected lp/xp for sync service and show
        for (LootboxReward reward : lootboxRewards) {
            switch (reward.getType()) {
                case 0: // lp
                    lpCollected += reward.getReward();
                    break;
                case 1: // xp
                    xpCollected += reward.getReward();
                    break;
                default:
                    break;
            }
        }
        // Rewards are credited when the views are built, before the user presses Open. Opening
        // only shows them.
        SyncService.addLP(lpCollected);
        SyncService.addXP(xpCollected);
    }

    private void updateLootboxItems() {
        lootboxItemsAdapter.setLootboxItems(lootboxRewards);
    }

    /**
     * Gets a big reward.
     * Can be lp or a card.
     *
     * @return the reward of the big reward item
     */
    private LootboxReward getBigReward() {
        Random r = new Random();
        // 0 or 1 with equal odds; a card is tried only on 0.
        int bigRewardType = r.nextInt(2);
        int lpUpperBoundary = getLpUpperBound();

        switch (bigRewardType) {
            case 0: // KnowledgeCard
                Log.d(TAG, "tried to get knowledgeCard");

                KnowledgeCard knowledgeCard = KnowledgeCards.getRandomKnowledgeCard();
                // With no card available the reward becomes lp, so a big reward is never empty.
                if (knowledgeCard == null) { // fallback to lp
                    Log.d(TAG, "not available Knowledge Card to reward.");
                    int lpPointsReceived = r.nextInt(lpUpperBoundary);
                    return new LootboxReward(lpPointsReceived, 0);
                }

                // Bumps the per-category counter in Prefs. A category not listed here changes no
                // counter, but the card is still rewarded.
                switch (knowledgeCard.getCategory()) {
                    case "Driving":
                        int drivingCardsNotifications = Prefs.getInt("drivingCardsNotifications", 0);
                        Prefs.putInt("drivingCardsNotifications", drivingCardsNotifications + 1);
                        break;
                    case "Engine":
                        int engineCardsNotifications = Prefs.getInt("engineCardsNotifications", 0);
                        Prefs.putInt("engineCardsNotifications", engineCardsNotifications + 1);
                        break;
                    case "Accessories":
                        int accessoriesCardsNotifications = Prefs.getInt("accessoriesCardsNotifications", 0);
                        Prefs.putInt("accessoriesCardsNotifications", accessoriesCardsNotifications + 1);
                        break;
                    case "Maintenance":
                        int maintenanceCardsNotifications = Prefs.getInt("maintenanceCardsNotifications", 0);
                        Prefs.putInt("maintenanceCardsNotifications", maintenanceCardsNotifications + 1);
                        break;
                }

                return new LootboxReward(knowledgeCard);

            case 1: // LP BOOST
                int lpPointsReceived = r.nextInt(lpUpperBoundary);
                return new LootboxReward(lpPointsReceived, 0);
            default:
                lpPointsReceived = r.nextInt(lpUpperBoundary);
                return new LootboxReward(lpPointsReceived, 0);
        }
    }

    /**
     * Ten percent of the current XP max, with a minimum of 500. An XP max of 8000 gives 800; one
     * of 3000 gives 500. The minimum keeps the bound positive, which Random.nextInt requires.
     * Rewards drawn with it range from 0 to bound - 1.
     */
    private int getLpUpperBound() {
        int lpUpperBoundary = (int) (ProfileElements.getCurrentXPMax() * 0.10f);
        lpUpperBoundary = Math.max(lpUpperBoundary, 500);
        return lpUpperBoundary;
    }

    /**
     * Same rule with a minimum of 1000. An XP max of 20000 gives 2000; one of 5000 gives 1000.
     */
    private int getXpUpperBound() {
        int xpUpperBoundary = (int) (ProfileElements.getCurrentXPMax() * 0.10f);
        xpUpperBoundary = Math.max(xpUpperBoundary, 1000);
        return xpUpperBoundary;
    }

    /**
     * Gets a small reward.
     * Always xp for now.
     *
     * @return the reward of the small reward item.
     */
    private LootboxReward getSmallReward() {
        Random r = new Random();
        // Both outcomes yield an xp reward of type 1.
        int smalRewardType = r.nextInt(2);
        int upperBoundary = getXpUpperBound();

        switch (smalRewardType) {
            case 0: // XP BOOST
                int xpPointsReceived = r.nextInt(upperBoundary);
                return new LootboxReward(xpPointsReceived, 1);
            case 1: // resource booster is not available, gives xp
                int resourceBoosterReceived = r.nextInt(upperBoundary);
                return new LootboxReward(resourceBoosterReceived, 1);

            default:
                resourceBoosterReceived = r.nextInt(upperBoundary);
                return new LootboxReward(resourceBoosterReceived, 1);
        }
    }
}
