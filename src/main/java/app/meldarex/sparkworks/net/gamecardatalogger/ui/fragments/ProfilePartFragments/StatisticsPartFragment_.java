/*
 * Binds the statistics layout's views to the fields of StatisticsPartFragment through the
 * AndroidAnnotations view-change notifier. onCreate registers this fragment as a listener on its
 * own notifier. onCreateView keeps or inflates the content view. onViewCreated fires the notifier,
 * which calls onViewChanged to look up eight TextViews, collect them into group1 and group2, and
 * then run afterViews. onDestroyView drops the content view and the single-view fields, so the
 * next onViewChanged must look them up again.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsPartFragment_
        extends StatisticsPartFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one, so the
        // registerOnViewChangedListener call in init_ attaches the listener to it. Restoring the
        // previous notifier after super.onCreate keeps the swap limited to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search, so every lookup
        // in onViewChanged yields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence, and the fixed layout is inflated only
        // when the parent returns null. attachToRoot is false because the returned view is added
        // to the container by the fragment machinery, not by this method.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_statistics, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        this.trips = null;
        this.averageSpeed = null;
        this.distance = null;
        this.totalTime = null;
        this.tripsValue = null;
        this.averageSpeedValue = null;
        this.distanceValue = null;
        this.totalTimeValue = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated, with contentView_ already set, lets
        // internalFindViewById find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        trips = ((TextView) hasViews.internalFindViewById(R.id.trips));
        averageSpeed = ((TextView) hasViews.internalFindViewById(R.id.averageSpeed));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        totalTime = ((TextView) hasViews.internalFindViewById(R.id.totalTime));
        tripsValue = ((TextView) hasViews.internalFindViewById(R.id.tripsValue));
        averageSpeedValue = ((TextView) hasViews.internalFindViewById(R.id.averageSpeedValue));
        distanceValue = ((TextView) hasViews.internalFindViewById(R.id.distanceValue));
        totalTimeValue = ((TextView) hasViews.internalFindViewById(R.id.totalTimeValue));
        // group1 gets the four caption views and group2 the four value views, each in trips,
        // averageSpeed, distance, totalTime order. Any id missing from the layout is skipped, so a
        // list can hold fewer than four entries, and it is empty if none of its views are found.
        ArrayList<TextView> _group1 = new ArrayList<TextView>();
        ArrayList<TextView> _group2 = new ArrayList<TextView>();
        if (trips!= null) {
            _group1 .add(trips);
        }
        if (averageSpeed!= null) {
            _group1 .add(averageSpeed);
        }
        if (distance!= null) {
            _group1 .add(distance);
        }
        if (totalTime!= null) {
            _group1 .add(totalTime);
        }
        if (tripsValue!= null) {
            _group2 .add(tripsValue);
        }
        if (averageSpeedValue!= null) {
            _group2 .add(averageSpeedValue);
        }
        if (distanceValue!= null) {
            _group2 .add(distanceValue);
        }
        if (totalTimeValue!= null) {
            _group2 .add(totalTimeValue);
        }
        group1 = _group1;
        group2 = _group2;
        // afterViews runs only after every field and both groups are assigned, so it can use them
        // directly.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, StatisticsPartFragment> {


        @Override
        public StatisticsPartFragment build() {
            // Building this subclass, rather than the parent, is what makes the view wiring above
            // run. The builder's args bundle becomes the fragment arguments.
            StatisticsPartFragment_ fragment_ = new StatisticsPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
