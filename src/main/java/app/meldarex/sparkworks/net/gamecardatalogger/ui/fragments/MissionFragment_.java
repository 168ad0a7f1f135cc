/*
 * Binds MissionFragment to the fragment_missions layout. onCreate registers this instance with its
 * own notifier, and onCreateView inflates the layout when the parent gives no view. onViewCreated
 * fires the notifier, so onViewChanged finds the missions list and the empty_text view, then runs
 * afterViews. onDestroyView drops the view references, and builder() creates an instance with
 * arguments.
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

public final class MissionFragment_
    extends MissionFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier while init_ and super.onCreate run sends any
        // listener registered in that window to onViewChangedNotifier_; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no content view is held, that is before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_ .findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container, because the fragment host attaches the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_missions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        missions = null;
        empty_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MissionFragment_ .FragmentBuilder_ builder() {
        return new MissionFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        missions = ((RecyclerView) hasViews.internalFindViewById(app.meldarex.sparkworks.net.gamecardatalogger.R.id.missions));
        empty_text = ((TextView) hasViews.internalFindViewById(app.meldarex.sparkworks.net.gamecardatalogger.R.id.empty_text));
        // Runs only after both views are looked up, because afterViews configures missions and
        // passes empty_text to the adapter.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MissionFragment_ .FragmentBuilder_, MissionFragment>
    {


        @Override
        public MissionFragment build() {
            MissionFragment_ fragment_ = new MissionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
