package app.meldarex.sparkworks.net.gamecardatalogger.gamification;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;

import java.util.Random;

/**
 * Model class for a Lootbox reward, or an item used in a Lootbox.
 * The item type can be:
 * 0 - LP
 * 1 - XP
 * 2 - Knowledge Card
 * 3 - Bonus item
 */
public class LootboxReward {

    /**
     * This is captured when the class loads, so App.getInstance() must already return a live
     * instance by then.
     */
    private static Context context = App.getInstance().getApplicationContext();

    private int type = -1;
    private int reward = -1;
    private KnowledgeCard knowledgeCard;

    /**
     * Getter for the type of a Lootbox item.
     * @return  Integer, being the # associated with the type.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Getter for the item reward of a Lootbox.
     * @return Integer, the item.
     */
    public int getReward() {
        return this.reward;
    }

    /**
     * Constructor to create a LootboxReward for a general, non-card item
     * @param reward    Amount of the reward
     * @param type      Type of the reward (0 for LP, 1 for XP or 3 for bonus)
     */
    public LootboxReward(int reward, int type) {
        this.type = type;
        this.reward = reward;
    }

    /**
     * Constructor to create a LootboxReward for a card item
     * @param kc    The Knowledge Card associated to the reward.
     */
    public LootboxReward(KnowledgeCard kc) {
        // Card rewards leave the reward amount at -1.
        this.type = 2;
        this.knowledgeCard = kc;
    }

    /**
     * Getter for the drawable with the image for a certain item.
     * The code checks the type of item and gets the asset drawable so that later it can be used
     * in a view.
     * @return  The drawable retrieved, based on the type of the reward (XP, LP, card or bonus item)
     */
    public Drawable getRewardIcon() {
        // An unknown type returns null.
        Drawable drawable = null;

        switch (this.type) {
            case 0:
                drawable = App.getInstance().getResources().getDrawable(R.drawable.lp);
                break;
            case 1:
                drawable = App.getInstance().getResources().getDrawable(R.drawable.xp);
                break;
            case 2:
                drawable = KnowledgeCards.getDrawable(knowledgeCard);
                break;
            case 3:
                drawable = App.getInstance().getResources().getDrawable(R.drawable.avatar_head);
                break;
        }
        return drawable;
    }

    /**
     * Decides if a Lootbox should be awarded.
     * The probability of a Lootbox depends on the lootbox factor and the user's level.
     * @param lootboxFactor     Lootbox factor
     * @return Boolean, true if a lootbox should be awarded, false otherwise
     */
    public static boolean randomlyGetLootbox(double lootboxFactor) {
        Random generator = new Random();
        int generated = generator.nextInt(100);
        double level = ProfileElements.getLevel();
        // At level 10 with factor 0, required is about 0.15, so only a draw of 0 fails (about 99%
        // award). A factor of 50000 gives 50.15, so draws 51..99 pass (49%). At level 50 the level
        // terms add about 0.45.
        double required = (lootboxFactor / 1000.0) + (-6.4286e-05 * level * level) + (level * 0.011357) + 0.044;

        return generated >= required;
    }
}
