/*
 * Concrete subclass of AggressivenessScoreGraphPartFragment, built through builder(), that binds
 * its @ViewById fields and then calls afterViews(). onCreate() registers the instance as a
 * listener on its own notifier, and onCreateView() supplies the chart layout. onViewCreated()
 * fires that notifier, so onViewChanged() looks up the chart and message views. onDestroyView()
 * drops all view references.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsPartFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.github.mikephil.charting.charts.RadarChart;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AggressivenessScoreGraphPartFragment_
        extends AggressivenessScoreGraphPartFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_() runs, so the
        // registration in init_() lands on onViewChangedNotifier_. The previous notifier is
        // restored afterwards, so other objects register where they did before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView() and after onDestroyView(), when there is no content
        // view to search.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the superclass supplies no view. attachToRoot is false
        // because the returned view is added to the container by the fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_part_aggressivenss_score_graph, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these leaves the fields null from onDestroyView() until the next view creation,
        // so the fragment holds no destroyed views.
        aggressivenessScoreChart = null;
        noDataMessage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged() on this fragment, so view binding and chart setup happen once
        // the view exists and before onResume().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AggressivenessScoreGraphPartFragment_ .FragmentBuilder_ builder() {
        return new AggressivenessScoreGraphPartFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aggressivenessScoreChart = ((RadarChart) hasViews.internalFindViewById(R.id.aggressivenessScoreChart));
        noDataMessage = ((TextView) hasViews.internalFindViewById(R.id.noDataMessage));
        // afterViews() runs only after both fields are assigned, since setupChart() uses the
        // chart.
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<AggressivenessScoreGraphPartFragment_ .FragmentBuilder_, AggressivenessScoreGraphPartFragment>
    {


        @Override
        public AggressivenessScoreGraphPartFragment build() {
            AggressivenessScoreGraphPartFragment_ fragment_ = new AggressivenessScoreGraphPartFragment_();
            // args is the Bundle collected by the FragmentBuilder base class; it becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }


}
