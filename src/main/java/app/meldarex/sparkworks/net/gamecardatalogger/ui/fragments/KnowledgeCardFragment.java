/*
 * Shows one multiple-choice knowledge card and grades the answer. setupCard must run before the
 * view is created: it stores the category, card, list adapter and position, and loads the card
 * contents that afterViews needs. afterViews styles the card by category, shuffles the four
 * answers into the choice slots and records where answer A landed, since that answer is graded as
 * correct. Row clicks check one radio. confirmed compares the pick with rightChoice, updates the
 * adapter, a stored counter and possibly a mission, and shows a correct or wrong follow-up
 * fragment in the overlay container.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.FullKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.KnowledgeCards;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.Missions;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.AlbumCategoryAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.game.KnowledgeCardContents;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.translation.KnowledgeCardUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_knowledge_card)
public class KnowledgeCardFragment extends FragmentBase {
    @ViewById
    ConstraintLayout cardInner1, cardInner;
    @ViewById
    TextView cardTitle, cardQuestion, cardChoice1, cardChoice2, cardChoice3, cardChoice4;

    @ViewById
    ImageView cardIcon;

    @ViewById
    RadioButton cardRadio1, cardRadio2, cardRadio3, cardRadio4;

    /**
     * The same four views as cardChoice1 to cardChoice4, grouped as a list for text-size
     * unification.
     */
    @ViewsById({R.id.cardChoice1, R.id.cardChoice2, R.id.cardChoice3, R.id.cardChoice4})
    protected List<TextView> choices;
    String category;
    @ViewById
    Button confirmButton;
    FullKnowledgeCard knowledgeCard;

    KnowledgeCardContents knowledgeCardContents;

    /**
     * Slot index, 0 to 3, where answer A was placed; -1 until setRandomAnswers runs.
     */
    int rightChoice = -1;
    /**
     * Index of the checked radio, set only in confirmed; -1 until a confirmation finds a checked
     * radio.
     */
    int choice = -1;
    /**
     * Radios in slot order, so a list index here matches the answers index and rightChoice.
     */
    private ArrayList<RadioButton> cardRadios = new ArrayList<>();
    /**
     * Answer texts in slot order, as placed by setRandomAnswers.
     */
    private ArrayList<String> answers = new ArrayList<>();



    public KnowledgeCardFragment() {
        this.fragmentTitle = appContext.getResources().getString(R.string.KnowledgeCardFragmentTitle);
        TAG = "KnowLedFrag";
    }

    private AlbumCategoryAdapter adapter;
    private int position;
    public void setupCard(String category, FullKnowledgeCard knowledgeCard, AlbumCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.category = category;
        this.knowledgeCard = knowledgeCard;
        // Contents are looked up by the card's self link href, so the card passed in must carry
        // that link.
        knowledgeCardContents = new KnowledgeCardUtils(this.appContext).getKnowledgeCard(this.knowledgeCard.getKnowledgeCard().getLinks().getSelf().getHref());
    }

    @AfterViews
    public void afterViews() {
        // The order matches the cardChoice1 to cardChoice4 slots.
        cardRadios.add(cardRadio1);
        cardRadios.add(cardRadio2);
        cardRadios.add(cardRadio3);
        cardRadios.add(cardRadio4);
        // Needs category, and the next line needs knowledgeCardContents, both of which come from
        // setupCard.
        setCategoryBackground();

        cardQuestion.setText(knowledgeCardContents.getQuestion());
        setRandomAnswers();
        // Runs after the answer texts are set, so sizing sees the final strings.
        TextViewUtils.unifyTextSize(getView(), choices);
    }

    /**
     * Draws without replacement from source indexes 0 to 3: each pass picks one remaining index,
     * appends that answer and removes the index. Example: picks 2, 0, 1, 0 against the lists
     * [0,1,2,3], [0,1,3], [1,3], [1] give C, A, D, B, so rightChoice becomes 1.
     */
    private void setRandomAnswers() {
        Random rand = new Random();
        ArrayList<Integer> pos = new ArrayList<Integer>();
        pos.add(0);
        pos.add(1);
        pos.add(2);
        pos.add(3);
        for (int i = 0; i < 4; i++) {
            int picked = rand.nextInt(pos.size());
            if (picked >= pos.size())
                picked = pos.size() - 1;
            switch (pos.get(picked)) {
                case 0:
                    answers.add(knowledgeCardContents.getAnswerA());
                    // Answer A is graded as correct; rightChoice records the slot it landed in.
                    rightChoice = i;
                    break;
                case 1:
                    answers.add(knowledgeCardContents.getAnswerB());
                    break;
                case 2:
                    answers.add(knowledgeCardContents.getAnswerC());
                    break;
                case 3:
                    answers.add(knowledgeCardContents.getAnswerD());
                    break;
            }
            // remove(int) removes by position, not by value, so the entry just drawn is dropped.
            pos.remove(picked);
        }
        cardChoice1.setText(answers.get(0));
        cardChoice2.setText(answers.get(1));
        cardChoice3.setText(answers.get(2));
        cardChoice4.setText(answers.get(3));
    }

    /**
     * Takes the frame and icon drawables at the category's index in two typed arrays that must
     * follow the order of knowledgeCardsCategories. Each TypedArray is recycled right after its
     * single lookup, and the confirm button starts tinted with the disabled color.
     */
    private void setCategoryBackground() {
        cardTitle.setText(category);
        int index = findIndex();
        TypedArray drawableArray = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsFramesDrawableIds);
        cardInner1.setBackground(appContext.getResources().getDrawable(drawableArray.getResourceId(index, -1)));
        drawableArray.recycle();
        TypedArray iconsDrawable = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsIconsDrawableIds);
        cardIcon.setImageDrawable(getResources().getDrawable(iconsDrawable.getResourceId(index, -1)));
        iconsDrawable.recycle();
        Drawable dr = confirmButton.getBackground();
        dr.setColorFilter(getResources().getColor(R.color.textColorDisabled), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Linear search of the category names; returns the first exact match, or -1 when none matches.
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

    @Click({R.id.cardRadioGroup1, R.id.cardRadioGroup2, R.id.cardRadioGroup3, R.id.cardRadioGroup4})
    public void onRadioClicked(ViewGroup v) {
        // choice is set only in confirmed, so before a confirmation every row click repeats this
        // step: make confirm clickable and tint it with the category's frame color.
        if (choice < 0) {
            confirmButton.setClickable(true);
            int index = findIndex();
            TypedArray frameColor = appContext.getResources().obtainTypedArray(R.array.knowledgeCardsFrameColorIds);
            // Find frame color of the category
            int frameColorId = frameColor.getColor(index, -1);
            Drawable dr = confirmButton.getBackground();
            dr.setColorFilter(frameColorId, PorterDuff.Mode.MULTIPLY);
            frameColor.recycle();
        }

        // Checks only the radio whose parent is the clicked row group and unchecks the rest,
        // giving a single selection across separate groups.
        for (int i = 0; i < cardRadios.size(); i++) {
            RadioButton rb = cardRadios.get(i);
            rb.setChecked(v == rb.getParent());
        }
    }

    @Click(R.id.confirmButton)
    public void confirmed() {
        // The first checked radio wins; if none is checked, choice keeps its earlier value.
        for (int i = 0; i < cardRadios.size(); i++) {
            if (cardRadios.get(i).isChecked()) {
                choice = i;
                break;
            }
        }

        if (choice >= 0) {
            if (choice == rightChoice) {
                // Update shown cards
                this.adapter.setCardAnswered(this.position);

                // Increase correct cards
                int correctKCards = Prefs.getInt("currentKnowledgeCardsCounter", 0) + 1;
                Prefs.putInt("currentKnowledgeCardsCounter", correctKCards);

                // Give mission if necessary
                if (KnowledgeCards.isMissionAwarded(correctKCards)) {
                    Mission mission = Missions.getRandomMission();
                    // getRandomMission may return null; then nothing is added and only a debug
                    // line is logged.
                    if (mission != null) {
                        SyncService.addDriverMission(mission);

                        // Animate the mission awarded
                        OverlayFragment_ overlay = new OverlayFragment_();
                        overlay.set(R.drawable.new_mission, mission.getName());
                        // The overlay is queued on the activity instead of being shown at once.
                        activity.enqueueOverlay(overlay);
                    } else {
                        Log.d(TAG, "Tried to reward Mission but failed.");
                    }
                }

                // Both result fragments replace whatever is currently in overlay_container.
                KnowledgeCardFragmentCorrect_ fragment = new KnowledgeCardFragmentCorrect_();
                fragment.setupCard(category, knowledgeCardContents);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.overlay_container, fragment).commit();
            } else {
                // Update shown cards
                this.adapter.removeCard(this.position);

                KnowledgeCardFragmentWrong_ fragment = new KnowledgeCardFragmentWrong_();
                // The wrong-answer screen also gets the text of the chosen answer, taken from the
                // shuffled list by the picked slot.
                fragment.setupCard(category, knowledgeCardContents, answers.get(choice));
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.overlay_container, fragment).commit();
            }
        } else {
            // No radio is checked and choice is still negative, so the user only gets a short
            // toast, with no change to the adapter or the counter.
            Toast.makeText(activity, appContext.getResources().getString(R.string.NoChoiceSelected), Toast.LENGTH_SHORT).show();
        }
    }
}
