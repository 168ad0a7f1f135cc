/*
 * Adds view binding to KnowledgeCardFragmentWrong. onCreate registers the fragment on its own
 * OnViewChangedNotifier, and onCreateView supplies fragment_knowledge_card_wrong. onViewCreated
 * fires the notifier, so onViewChanged assigns the card views, builds the choices list, wires the
 * container click and finally calls afterViews. onDestroyView clears the bound views, and
 * builder().build() creates this subclass so these steps run.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnowledgeCardFragmentWrong_
extends KnowledgeCardFragmentWrong
implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is in place only while init_ and super.onCreate run, so the registration
        // reaches this fragment's own notifier. The prior notifier is restored afterwards for
        // whichever fragment is set up next.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no root view exists, that is before onCreateView or after
        // onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the wrong-answer layout only when the superclass returned no view; attachToRoot
        // is false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_knowledge_card_wrong, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view tree; onViewChanged assigns these fields again when a new
        // view is created.
        contentView_ = null;
        cardInner1 = null;
        cardTitle = null;
        cardQuestion = null;
        cardChoice1 = null;
        cardChoice2 = null;
        cardConclusion = null;
        cardIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so contentView_ is already set and every lookup in onViewChanged can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KnowledgeCardFragmentWrong_.FragmentBuilder_ builder() {
        return new KnowledgeCardFragmentWrong_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardInner1 = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardInner1));
        cardTitle = ((TextView) hasViews.internalFindViewById(R.id.cardTitle));
        cardQuestion = ((TextView) hasViews.internalFindViewById(R.id.cardQuestion));
        cardChoice1 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice1));
        cardChoice2 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice2));
        cardConclusion = ((TextView) hasViews.internalFindViewById(R.id.cardConclusion));
        cardIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardIcon));
        // The list is built fresh on each binding, and only views actually found are added. With
        // both views present the list is [cardChoice1, cardChoice2]; with one id missing it has a
        // single element.
        ArrayList<TextView> r_viewById_choices = new ArrayList<>();
        View view_container = hasViews.internalFindViewById(R.id.container);
        if (cardChoice1 != null) {
            r_viewById_choices.add(cardChoice1);
        }
        if (cardChoice2 != null) {
            r_viewById_choices.add(cardChoice2);
        }
        // The click handler is set only if the layout contains a container view.
        if (view_container!= null) {
            view_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KnowledgeCardFragmentWrong_.this.onClick();
                }

            });
        }
        // Assigned before afterViews, which passes this list to TextViewUtils.unifyTextSize before
        // setting the choice texts.
        choices = r_viewById_choices;
        afterViews();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<KnowledgeCardFragmentWrong_.FragmentBuilder_, KnowledgeCardFragmentWrong>
    {


        @Override
        public KnowledgeCardFragmentWrong build() {
            // Builds this subclass rather than the base class so the binding lifecycle runs, and
            // hands it the builder's args as arguments.
            KnowledgeCardFragmentWrong_ fragment_ = new KnowledgeCardFragmentWrong_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
