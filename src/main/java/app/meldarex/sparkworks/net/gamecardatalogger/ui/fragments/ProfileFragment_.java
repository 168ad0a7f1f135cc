/*
 * Subclass of ProfileFragment that inflates fragment_profile, binds the three containers and the
 * scroll view by id, and then calls afterViews. onCreate registers onViewChanged with this
 * fragment's notifier, onCreateView keeps the root view, and onViewCreated fires the notifier.
 * Because of that order, afterViews runs only after every field is set. onDestroyView clears the
 * references again.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap is scoped to init_, so the registration goes to this instance's
        // notifier; the previous one is restored before returning.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_profile when the superclass supplies no view.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields after the base teardown keeps the fragment from holding
        // detached views; a later onCreateView binds new ones.
        super.onDestroyView();
        contentView_ = null;
        driverContainer = null;
        statisticsContainer = null;
        crewContainer = null;
        profileScroll = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileFragment_.FragmentBuilder_ builder() {
        return new ProfileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout binds as null. afterViews needs driverContainer and
        // statisticsContainer to be non-null.
        driverContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.driverContainer));
        statisticsContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.statisticsContainer));
        crewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.crewContainer));
        profileScroll = ((ScrollView) hasViews.internalFindViewById(R.id.profileScroll));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileFragment_.FragmentBuilder_, ProfileFragment>
    {


        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            // args is the builder's Bundle; setting it as the arguments lets the fragment manager
            // recreate the fragment with the same arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
