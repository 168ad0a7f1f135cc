/*
 * Subclass that puts DrivingSkillsFragment into action by inflating its layout and triggering
 * afterViews once the view exists. It has no bound view fields, so a view change only calls
 * afterViews. onCreate registers this instance with a private notifier, and onViewCreated fires
 * it. The nested builder produces instances with their arguments.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrivingSkillsFragment_
    extends DrivingSkillsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier because of the swap, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DrivingSkillsFragment_.FragmentBuilder_ builder() {
        return new DrivingSkillsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the annotated layout when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_driving_skills, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is cleared; the child fragments are kept and re-placed by the next
        // afterViews.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after the view is created, so the containers looked up by afterViews exist.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DrivingSkillsFragment_.FragmentBuilder_, DrivingSkillsFragment>
    {


        @Override
        public DrivingSkillsFragment build() {
            // Builds the wiring subclass and attaches the builder's arguments.
            DrivingSkillsFragment_ fragment_ = new DrivingSkillsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
