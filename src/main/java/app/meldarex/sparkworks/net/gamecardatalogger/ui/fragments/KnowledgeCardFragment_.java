/*
 * Adds view binding to KnowledgeCardFragment, the card with four answer choices. onCreate
 * registers the fragment on its own OnViewChangedNotifier, and onCreateView supplies
 * fragment_knowledge_card. onViewCreated fires the notifier, so onViewChanged assigns the text,
 * radio, button and icon fields, collects the choice texts into a list, wires the click handlers
 * and calls afterViews. Taps on the four choice rows go to onRadioClicked, and a tap on
 * confirmButton goes to confirmed. onDestroyView clears every bound view, and builder().build()
 * creates this subclass so these steps run.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnowledgeCardFragment_
extends KnowledgeCardFragment
implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this fragment's own
        // notifier is swapped in first. It is swapped back out after super.onCreate so other
        // fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so any lookup made then yields null
        // rather than a stale view.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view wins if present; otherwise the four-choice layout is inflated
        // without attaching, leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_knowledge_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound field, including the radio buttons and confirm button, is dropped so the old
        // view tree is not kept; onViewChanged refills them.
        contentView_ = null;
        cardInner = null;
        cardInner1 = null;
        cardTitle = null;
        cardQuestion = null;
        cardChoice1 = null;
        cardChoice2 = null;
        cardChoice3 = null;
        cardChoice4 = null;
        cardRadio1 = null;
        cardRadio2 = null;
        cardRadio3 = null;
        cardRadio4 = null;
        confirmButton = null;
        cardIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, once contentView_ holds the root, so the lookups
        // in onViewChanged see the full layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KnowledgeCardFragment_.FragmentBuilder_ builder() {
        return new KnowledgeCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardInner = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardInner));
        cardInner1 = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardInner1));
        cardTitle = ((TextView) hasViews.internalFindViewById(R.id.cardTitle));
        cardQuestion = ((TextView) hasViews.internalFindViewById(R.id.cardQuestion));
        cardChoice1 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice1));
        cardChoice2 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice2));
        cardChoice3 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice3));
        cardChoice4 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice4));
        cardRadio1 = ((RadioButton) hasViews.internalFindViewById(R.id.cardRadio1));
        cardRadio2 = ((RadioButton) hasViews.internalFindViewById(R.id.cardRadio2));
        cardRadio3 = ((RadioButton) hasViews.internalFindViewById(R.id.cardRadio3));
        cardRadio4 = ((RadioButton) hasViews.internalFindViewById(R.id.cardRadio4));
        confirmButton = ((Button) hasViews.internalFindViewById(R.id.confirmButton));
        cardIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardIcon));
        // Choices are added in order 1 to 4, and any missing view is skipped. For example, if
        // cardChoice3 is absent the list has three entries, and index 2 holds cardChoice4.
        ArrayList<TextView> r_viewById_choices = new ArrayList<>();
        // card_choice1 to card_choice4 are different ids from cardChoice1 to cardChoice4. These
        // are the clickable rows, looked up only to wire clicks and not kept in fields.
        View view_card_choice1 = hasViews.internalFindViewById(R.id.card_choice1);
        View view_card_choice2 = hasViews.internalFindViewById(R.id.card_choice2);
        View view_card_choice3 = hasViews.internalFindViewById(R.id.card_choice3);
        View view_card_choice4 = hasViews.internalFindViewById(R.id.card_choice4);
        if (cardChoice1 != null) {
            r_viewById_choices.add(cardChoice1);
        }
        if (cardChoice2 != null) {
            r_viewById_choices.add(cardChoice2);
        }
        if (cardChoice3 != null) {
            r_viewById_choices.add(cardChoice3);
        }
        if (cardChoice4 != null) {
            r_viewById_choices.add(cardChoice4);
        }
        if (view_card_choice1 != null) {
            view_card_choice1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The clicked row is cast to ViewGroup, so each card_choice id must belong to
                    // a ViewGroup or the click throws ClassCastException. All four rows share this
                    // handler and pass themselves as the argument.
                    onRadioClicked(((ViewGroup) view));
                }

            });
        }
        if (view_card_choice2 != null) {
            view_card_choice2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRadioClicked(((ViewGroup) view));
                }

            });
        }
        if (view_card_choice3 != null) {
            view_card_choice3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRadioClicked(((ViewGroup) view));
                }

            });
        }
        if (view_card_choice4 != null) {
            view_card_choice4 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRadioClicked(((ViewGroup) view));
                }

            });
        }
        // No handler is set when the layout lacks confirmButton.
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmed();
                }

            });
        }
        // Assigned before afterViews so that code sees the full list of choice texts.
        choices = r_viewById_choices;
        afterViews();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<KnowledgeCardFragment_.FragmentBuilder_, KnowledgeCardFragment>
    {


        @Override
        public KnowledgeCardFragment build() {
            // Builds this subclass so the binding above takes effect, and gives it the builder's
            // args Bundle.
            KnowledgeCardFragment_ fragment_ = new KnowledgeCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
