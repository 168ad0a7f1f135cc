/*
 * A concrete CrewRecruitsFragment made through builder(). It inflates fragment_driver_list when
 * the superclass supplies no view and binds driver_list and empty_text by id before calling
 * afterViews. onCreate briefly makes the fragment's own notifier current, so init_ registers the
 * fragment on it, and then restores the previous one. Firing that notifier in onViewCreated runs
 * onViewChanged. onDestroyView drops the content view and both bound views, while the adapter
 * created in the superclass's onCreate stays.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CrewRecruitsFragment_
    extends CrewRecruitsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier has to be current while init_ registers the listener, and it is swapped
        // back once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CrewRecruitsFragment_.FragmentBuilder_ builder() {
        return new CrewRecruitsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view is attached, as before onCreateView or after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the superclass wins; otherwise fragment_driver_list is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_driver_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        driver_list = null;
        empty_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view triggers binding and afterViews once.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        driver_list = ((RecyclerView) hasViews.internalFindViewById(R.id.driver_list));
        // Both views are bound before afterViews passes empty_text to the existing adapter and
        // attaches it to driver_list.
        empty_text = ((TextView) hasViews.internalFindViewById(R.id.empty_text));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CrewRecruitsFragment_.FragmentBuilder_ , CrewRecruitsFragment >
    {


        @Override
        public CrewRecruitsFragment build() {
            CrewRecruitsFragment_ fragment_ = new CrewRecruitsFragment_();
            // The new fragment takes the builder's args Bundle as its arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
