/*
 * Shows the card for a wrong answer. setupCard stores the category, the card contents and the
 * wrong answer; once the views are bound, afterViews fills the question, both choices and the
 * conclusion, picks the category frame and icon, and plays a sound. Tapping the container calls
 * activity.overlayDone(). The category is matched by position in the knowledgeCardsCategories
 * string array, and that position selects entries in two parallel drawable arrays.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.game.KnowledgeCardContents;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_knowledge_card_wrong)
public class KnowledgeCardFragmentWrong extends FragmentBase {


    private String category;
    private KnowledgeCardContents knowledgeCardContents;
    private String wrongAnswer;

    @ViewById
    ConstraintLayout cardInner1;
    @ViewById
    TextView cardTitle;
    @ViewById
    TextView cardQuestion;
    @ViewById
    TextView cardChoice1;
    @ViewById
    TextView cardChoice2;
    @ViewById
    TextView cardConclusion;
    @ViewById
    ImageView cardIcon;

    /**
     * Holds cardChoice1 then cardChoice2; afterViews passes the list to
     * TextViewUtils.unifyTextSize together with the root view.
     */
    @ViewsById({R.id.cardChoice1, R.id.cardChoice2})
    List<TextView> choices;


    public KnowledgeCardFragmentWrong() {
        fragmentTitle = appContext.getResources().getString(R.string.KnowledgeCardFragmentTitle);
        TAG = "KnowLedFragCorrect";
    }

    /**
     * Must run before the views are bound, because afterViews reads these fields directly and a
     * null knowledgeCardContents would throw there.
     */
    public void setupCard(String category, KnowledgeCardContents knowledgeCardContents, String wrongAnswer) {
        this.category = category;
        this.knowledgeCardContents = knowledgeCardContents;
        this.wrongAnswer = wrongAnswer;
    }

    @AfterViews
    public void afterViews() {
        TextViewUtils.unifyTextSize(getView(), choices);
        setCategoryBackground();
        cardQuestion.setText(knowledgeCardContents.getQuestion());
        cardChoice1.setText(knowledgeCardContents.getAnswerA());
        // The second choice shows the supplied wrong answer, while the first shows getAnswerA from
        // the card contents.
        cardChoice2.setText(wrongAnswer);
        cardConclusion.setText(knowledgeCardContents.getConclusion());
        // Plays the answer sound with the argument -1.
        activity.myAudioManager.playAnswerSound(-1);
    }

    @Click(R.id.container)
    protected void onClick() {
        activity.overlayDone();
    }


    private void setCategoryBackground() {
        cardTitle.setText(category);
        int findIndex = findIndex();
        TypedArray dids = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsFramesDrawableIds);
        // The same index selects from both drawable arrays, so they must list their entries in the
        // same order as knowledgeCardsCategories. For example, a category matching entry 2 gets
        // frame 2 and icon 2. Each TypedArray is recycled right after its single read.
        cardInner1.setBackground(appContext.getResources().getDrawable(dids.getResourceId(findIndex, -1)));
        dids.recycle();
        TypedArray iids = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsIconsDrawableIds);
        cardIcon.setImageDrawable(getResources().getDrawable(iids.getResourceId(findIndex, -1)));
        iids.recycle();
    }

    /**
     * Linear scan with equals. If a name repeats, the first match wins; a category not in the
     * array, including null, gives -1.
     */
    private int findIndex() {
        String[] categories = appContext.getResources().getStringArray(R.array.knowledgeCardsCategories);
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].equals(category)) return i;
        }
        return -1;
    }


}
