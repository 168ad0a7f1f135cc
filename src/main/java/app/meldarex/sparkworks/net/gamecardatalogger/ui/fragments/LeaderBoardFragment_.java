/*
 * Adds view binding to LeaderBoardFragment. onCreate registers the fragment on its own
 * OnViewChangedNotifier around super.onCreate, and onCreateView supplies fragment_leaderboards.
 * onViewCreated fires the notifier, so onViewChanged assigns main_content, leaderBoardList and
 * selfLeaderBoard and then calls afterViews. onDestroyView clears those three views, and
 * builder().build() creates this subclass so these steps run.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaderBoardFragment_
extends LeaderBoardFragment
implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate, where the adapter is created, runs while this fragment's notifier is
        // current. The prior notifier is restored afterwards so other fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null when no root view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_leaderboards, unattached, only when the superclass
        // supplied no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_leaderboards, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and selfLeaderBoardView are not cleared here; only the three bound views and
        // the root are.
        contentView_ = null;
        main_content = null;
        leaderBoardList = null;
        selfLeaderBoard = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so contentView_ is already set when onViewChanged looks up the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LeaderBoardFragment_.FragmentBuilder_ builder() {
        return new LeaderBoardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        main_content = ((ConstraintLayout) hasViews.internalFindViewById(R.id.main_content));
        leaderBoardList = ((RecyclerView) hasViews.internalFindViewById(R.id.leaderBoardList));
        selfLeaderBoard = ((FrameLayout) hasViews.internalFindViewById(R.id.selfLeaderBoard));
        // Called after all three fields are assigned, because afterViews configures
        // leaderBoardList and adds a row to selfLeaderBoard.
        afterViews();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<LeaderBoardFragment_.FragmentBuilder_, LeaderBoardFragment>
    {


        @Override
        public LeaderBoardFragment build() {
            // Returns this subclass so the binding lifecycle runs, with the builder's args as its
            // arguments.
            LeaderBoardFragment_ fragment_ = new LeaderBoardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
