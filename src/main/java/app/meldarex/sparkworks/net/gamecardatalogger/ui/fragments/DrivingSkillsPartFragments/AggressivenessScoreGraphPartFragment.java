/*
 * Shows the current driver's aggressiveness scores as a three-axis radar chart, or a no-data
 * message when there is no driver. Once the views are bound, afterViews() runs setupChart(), which
 * styles the axes and sets an initial data set. Each time the fragment resumes, onResume()
 * rebuilds the data from SyncService.getMyDriver() and either shows the chart with the new data or
 * hides it behind the message. updateChart() is the one place where driver values become chart
 * entries.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsPartFragments;

import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsPartFragments.ChartValueFormatters.LabelChartValueFormatter;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_aggressivenss_score_graph)
public class AggressivenessScoreGraphPartFragment extends FragmentPartBase {

    private static final String TAG = "AggGraphFrag";


    @ViewById
    RadarChart aggressivenessScoreChart;

    @ViewById
    TextView noDataMessage;

    public AggressivenessScoreGraphPartFragment() {
    }

    @AfterViews
    public void afterViews() {
        setupChart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh data set is built on every resume, so scores that changed while the fragment was
        // paused appear without recreating the view.
        RadarData data = updateChart();

        if (data == null) {
            replaceChartWithMessage();
        }
        else {
            // Both visibilities are set on every resume that has data, so a chart hidden on an
            // earlier resume without a driver comes back once a driver exists.
            noDataMessage.setVisibility(View.GONE);
            aggressivenessScoreChart.setVisibility(View.VISIBLE);
            aggressivenessScoreChart.setData(data);
            aggressivenessScoreChart.notifyDataSetChanged();
            aggressivenessScoreChart.invalidate();
        }
    }




    /**
     * Returns null when SyncService has no driver. Otherwise it returns one data set whose x
     * values 0, 1 and 2 match the label order in setupChart(): RPM variance, lateral and
     * directional acceleration magnitude, and cumulative braking intensity.
     */
    private RadarData updateChart() {
        Driver driver = SyncService.getMyDriver();

        if (driver == null) {
            return null;
        }

        ArrayList<RadarEntry> entries = new ArrayList<>();
        entries.add(new RadarEntry(driver.getEngineRpmVariance().floatValue(), 0));
        entries.add(new RadarEntry(driver.getLateralAndDirectionalAccelerationMagnitude().floatValue(), 1));
        entries.add(new RadarEntry(driver.getCumulativeBrakingIntensity().floatValue(), 2));

        // This label never appears, because setupChart() disables the legend.
        RadarDataSet dataSet = new RadarDataSet(entries, "AggressivenessScore");
        dataSet.setColor(getResources().getColor(R.color.colorAccent));
        dataSet.setDrawFilled(true);
        dataSet.setDrawHighlightCircleEnabled(true);

        dataSet.setValueTextColor(getResources().getColor(R.color.textColorLight));
        dataSet.setValueTextSize(12);

        return new RadarData(dataSet);
    }
    private void setupChart() {

        // Label order must match the x values of the entries in updateChart(): index 0 RPM, 1
        // Acceleration, 2 Braking.
        ArrayList<String> labels_xAxis = new ArrayList<>();
        labels_xAxis.add("RPM");
        labels_xAxis.add("Acceleration");
        labels_xAxis.add("Braking");

        // When there is no driver, the chart gets no data here. onResume(), which follows view
        // creation, then shows the message instead.
        RadarData data = updateChart();

        aggressivenessScoreChart.setData(data);

        aggressivenessScoreChart.getXAxis().setCenterAxisLabels(true);
        aggressivenessScoreChart.getXAxis().setValueFormatter(new LabelChartValueFormatter(labels_xAxis));
        // 19 - 6 gives an x-axis label size of 13; further down, 10 - 2 gives a y-axis label size
        // of 8.
        aggressivenessScoreChart.getXAxis().setTextSize(19 - 6);
        aggressivenessScoreChart.getXAxis().setTextColor(getResources().getColor(R.color.textColorLight));


        aggressivenessScoreChart.getLegend().setEnabled(false);



        // Fixes the radial scale at 0 to 100. With the forced label count of 3, the labels fall at
        // 0, 50 and 100.
        aggressivenessScoreChart.getYAxis().setAxisMaximum(100f);
        aggressivenessScoreChart.getYAxis().setAxisMinimum(0f);
        aggressivenessScoreChart.getYAxis().setLabelCount(3, true);
        aggressivenessScoreChart.getYAxis().setTextSize(10 - 2);
        aggressivenessScoreChart.getYAxis().setTextColor(getResources().getColor(R.color.textColorLight));


        Description description = new Description();
        // An empty description text keeps the chart from drawing a description label.
        description.setText("");

        aggressivenessScoreChart.setDescription(description);
        // Animates the values in along the y direction over 1000 milliseconds.
        aggressivenessScoreChart.animateY(1000);


        aggressivenessScoreChart.setTouchEnabled(false);
        aggressivenessScoreChart.setExtraOffsets(0, 0, 0, 0);

        // Scales the whole chart view up by 20% in both directions, beyond its laid-out size.
        aggressivenessScoreChart.setScaleX(1.2f);
        aggressivenessScoreChart.setScaleY(1.2f);

        aggressivenessScoreChart.setTouchEnabled(false);

    }


    private void replaceChartWithMessage() {
        noDataMessage.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the chart's layout space, while the message becomes visible in its
        // place.
        aggressivenessScoreChart.setVisibility(View.INVISIBLE);
    }

}
