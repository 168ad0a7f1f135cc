/*
 * Adds view binding to KnowledgeCardFragmentCorrect. During onCreate the fragment registers itself
 * with its own OnViewChangedNotifier, and onCreateView supplies the
 * fragment_knowledge_card_correct layout. onViewCreated then fires that notifier, so onViewChanged
 * looks up the card views, wires the container click to onClick and calls afterViews.
 * onDestroyView drops every bound view so nothing from a destroyed layout is kept. Instances come
 * from builder(), whose build() returns this subclass so these binding steps run.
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

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnowledgeCardFragmentCorrect_
extends KnowledgeCardFragmentCorrect
implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's own notifier. The previous notifier is put back
        // afterwards, so another fragment being set up keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // returns null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence, and the card layout is inflated only when
        // it returns null. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_knowledge_card_correct, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding the old view tree between onDestroyView
        // and the next onCreateView; onViewChanged fills them again.
        contentView_ = null;
        cardInner1 = null;
        cardTitle = null;
        cardQuestion = null;
        cardChoice1 = null;
        cardConclusion = null;
        cardIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so the root view is already stored in contentView_, and the lookups in
        // onViewChanged resolve against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KnowledgeCardFragmentCorrect_.FragmentBuilder_ builder() {
        return new KnowledgeCardFragmentCorrect_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardInner1 = ((ConstraintLayout) hasViews.internalFindViewById(R.id.cardInner1));
        cardTitle = ((TextView) hasViews.internalFindViewById(R.id.cardTitle));
        cardQuestion = ((TextView) hasViews.internalFindViewById(R.id.cardQuestion));
        cardChoice1 = ((TextView) hasViews.internalFindViewById(R.id.cardChoice1));
        cardConclusion = ((TextView) hasViews.internalFindViewById(R.id.cardConclusion));
        cardIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardIcon));
        // The container is optional: if the layout has no view with this id, no click handler is
        // set.
        View view_container = hasViews.internalFindViewById(R.id.container);
        if (view_container!= null) {
            view_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KnowledgeCardFragmentCorrect_.this.onClick();
                }

            });
        }
        // Called last so every field above is assigned before afterViews runs; an id missing from
        // the layout leaves its field null.
        afterViews();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<KnowledgeCardFragmentCorrect_.FragmentBuilder_, KnowledgeCardFragmentCorrect>
    {


        @Override
        public KnowledgeCardFragmentCorrect build() {
            // The builder's args Bundle becomes the fragment arguments.
            KnowledgeCardFragmentCorrect_ fragment_ = new KnowledgeCardFragmentCorrect_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
