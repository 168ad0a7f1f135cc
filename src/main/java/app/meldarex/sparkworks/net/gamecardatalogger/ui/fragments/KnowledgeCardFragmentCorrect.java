/*
 * Shows the result screen for a correctly answered knowledge card: the category frame and icon,
 * the question, answer A as the right answer and the conclusion text. It also plays the answer
 * sound with argument 1. setupCard must supply the category and contents before the view is built,
 * because afterViews reads both. The click handler tells the activity the overlay is finished.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.game.KnowledgeCardContents;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_knowledge_card_correct)
public class KnowledgeCardFragmentCorrect extends FragmentBase {
    @ViewById
    ConstraintLayout cardInner1;
    @ViewById
    TextView cardTitle, cardQuestion, cardChoice1, cardConclusion;
    @ViewById
    ImageView cardIcon;
    String category;
    KnowledgeCardContents knowledgeCardContents;


    public KnowledgeCardFragmentCorrect() {
        this.fragmentTitle = appContext.getResources().getString(R.string.KnowledgeCardFragmentTitle);
        TAG = "KnowLedFragCorrect";
    }

    /**
     * Only stores the values; nothing is shown until afterViews runs.
     */
    public void setupCard(String category, KnowledgeCardContents knowledgeCardContents) {
        this.category = category;
        this.knowledgeCardContents = knowledgeCardContents;
    }

    @AfterViews
    public void afterViews() {
        setCategoryBackground();
        cardQuestion.setText(knowledgeCardContents.getQuestion());
        // Answer A is shown because it is the answer the quiz grades as correct.
        cardChoice1.setText(knowledgeCardContents.getAnswerA());
        cardConclusion.setText(knowledgeCardContents.getConclusion());

        // Play correct answer sound effect
        this.activity.myAudioManager.playAnswerSound(1);
    }


    @Click(2131427513)
    protected void onClick() {
        // Hands control back to the activity's overlay handling.
        activity.overlayDone();
    }


    /**
     * Same category styling as the quiz card: the frame and icon come from typed arrays at the
     * category's index, and each array is recycled after use.
     */
    private void setCategoryBackground() {
        cardTitle.setText(category);
        int index = findIndex();
        TypedArray framesArray = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsFramesDrawableIds);
        cardInner1.setBackground(appContext.getResources().getDrawable(framesArray.getResourceId(index, -1)));
        framesArray.recycle();
        TypedArray iconsArray = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsIconsDrawableIds);
        Drawable iconDrawable = getResources().getDrawable(iconsArray.getResourceId(index, -1));
        cardIcon.setImageDrawable(iconDrawable);
        iconsArray.recycle();
    }

    /**
     * Returns the index of the first exact name match in knowledgeCardsCategories, or -1 when none
     * matches.
     */
    private int findIndex() {
        String[] categories = appContext.getResources().getStringArray(R.array.knowledgeCardsCategories);
        int index = -1;
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].equals(category)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
