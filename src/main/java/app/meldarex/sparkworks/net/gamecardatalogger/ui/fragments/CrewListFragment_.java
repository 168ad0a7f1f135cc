/*
 * A concrete subclass of CrewListFragment whose instances come from builder(). It inflates
 * fragment_crew_list when the base class supplies no view, binds the list RecyclerView by id and
 * then calls afterViews. onCreate makes this fragment's own OnViewChangedNotifier the current one
 * while init_ registers the fragment on it, and afterwards it restores the previous notifier.
 * onViewCreated fires that notifier, so binding and afterViews happen only once a view exists.
 * onDestroyView drops the view references again.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrewListFragment_
    extends CrewListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a static current notifier, and registerOnViewChangedListener in
        // init_ adds to whichever notifier is current. The swap must therefore come first, and the
        // old notifier must be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CrewListFragment_.FragmentBuilder_ builder() {
        return new CrewListFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the base class takes precedence, and the annotated layout is inflated
        // only when the base class returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_crew_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references means a later internalFindViewById returns null rather than
        // searching a view that is gone.
        contentView_ = null;
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on each listener registered with this notifier, which is this
        // fragment, once for every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every new view, for example when the fragment comes back from the back stack, so
        // all of the list setup repeats on a fresh RecyclerView.
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CrewListFragment_.FragmentBuilder_ , CrewListFragment >
    {


        @Override
        public CrewListFragment build() {
            CrewListFragment_ fragment_ = new CrewListFragment_();
            // args is the Bundle gathered by the builder, and it becomes the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
