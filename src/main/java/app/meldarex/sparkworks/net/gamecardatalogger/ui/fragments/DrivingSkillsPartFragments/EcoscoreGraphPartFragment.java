/*
 * Shows the current driver's ecoscore as a five-axis radar chart, or a no-data message when there
 * is no driver. setupChart() runs once the views are bound; it styles the chart and sets its data
 * only when a driver exists, and otherwise shows the message. onResume() rebuilds the data each
 * time. With no driver it shows the message; with a driver and a hidden chart it reveals the chart
 * and reruns setupChart(); with a visible chart it just swaps in the new data.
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

@EFragment(R.layout.fragment_part_ecoscore_graph)
public class EcoscoreGraphPartFragment extends FragmentPartBase {

    private static final String TAG = "EcoGraphFrag";

    @ViewById
    RadarChart ecoscoreChart;

    @ViewById
    TextView noDataMessage;

    public EcoscoreGraphPartFragment() {
    }

    @AfterViews
    public void afterViews() {
        setupChart();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Example: if the fragment first opens with no driver, setupChart() leaves the chart
        // INVISIBLE. On a later resume with a driver, the branch below reveals the chart and runs
        // the full setup once. Resumes after that take the plain update path.
        RadarData data = updateChart();
        if (data == null) {
            replaceChartWithMessage();
        }
        else {
            if (ecoscoreChart.getVisibility() != View.VISIBLE) {
                // The chart was hidden when the view was built without a driver, so its setup never ran.
                noDataMessage.setVisibility(View.GONE);
                ecoscoreChart.setVisibility(View.VISIBLE);
                setupChart();
                // setupChart() has already set data that it built again itself, so the update
                // below would only repeat it.
                return;
            }
            ecoscoreChart.setData(data);
            ecoscoreChart.notifyDataSetChanged();
            ecoscoreChart.invalidate();
        }

    }

    /**
     * Returns null when SyncService has no driver. Otherwise it returns one data set whose x
     * values 0 to 4 match the label order in setupChart(): the acceleration, shift-up, brake, RPM
     * and cruising scores.
     */
    private RadarData updateChart() {
        Driver driver = SyncService.getMyDriver();

        if (driver == null) {
            return null;
        }

        ArrayList<RadarEntry> entries = new ArrayList<>();
        entries.add(new RadarEntry(driver.getAccelerationEp().floatValue(), 0));
        entries.add(new RadarEntry(driver.getShiftUpsRmpEp().floatValue(), 1));
        entries.add(new RadarEntry(driver.getBrakeEp().floatValue(), 2));
        entries.add(new RadarEntry(driver.getRpmEp().floatValue(), 3));
        entries.add(new RadarEntry(driver.getCruisingEp().floatValue(), 4));


        RadarDataSet dataSet = new RadarDataSet(entries, "Ecoscore");
        dataSet.setColor(getResources().getColor(R.color.colorAccent));
        dataSet.setDrawFilled(true);
        dataSet.setDrawHighlightCircleEnabled(true);

        dataSet.setValueTextColor(getResources().getColor(R.color.textColorLight));
        dataSet.setValueTextSize(12);

        return new RadarData(dataSet);
    }
    private void setupChart() {

        // Label order must match the entry x values in updateChart(), from index 0 through 4.
        ArrayList<String> labels_xAxis = new ArrayList<>();
        labels_xAxis.add("Acceleration");
        labels_xAxis.add("Shift Up");
        labels_xAxis.add("Braking");
        labels_xAxis.add("HUD_RPM");
        labels_xAxis.add("Cruising");

        RadarData data = updateChart();
        // With no driver, the axes and styling stay unset. That is why onResume() reruns this
        // method when it first finds a driver.
        if (data == null) {
            replaceChartWithMessage();
        }
        else {
            ecoscoreChart.setData(data);

            ecoscoreChart.getXAxis().setCenterAxisLabels(true);
            ecoscoreChart.getXAxis().setValueFormatter(new LabelChartValueFormatter(labels_xAxis));
            // Text sizes work out to 13 for the x-axis labels here and 8 for the y-axis labels
            // below.
            ecoscoreChart.getXAxis().setTextSize(19 - 6);
            ecoscoreChart.getXAxis().setTextColor(getResources().getColor(R.color.textColorLight));


            ecoscoreChart.getLegend().setEnabled(false);


            // A fixed 0 to 100 scale with a forced count of 3 labels puts the labels at 0, 50 and
            // 100.
            ecoscoreChart.getYAxis().setAxisMaximum(100f);
            ecoscoreChart.getYAxis().setAxisMinimum(0f);
            ecoscoreChart.getYAxis().setLabelCount(3, true);
            ecoscoreChart.getYAxis().setTextSize(10 - 2);
            ecoscoreChart.getYAxis().setTextColor(getResources().getColor(R.color.textColorLight));


            Description description = new Description();
            description.setText("");

            ecoscoreChart.setDescription(description);
            ecoscoreChart.animateY(1000);


            ecoscoreChart.setTouchEnabled(false);
            ecoscoreChart.setExtraOffsets(0, 0, 0, 0);

            // Enlarges the chart view by 20% in each direction, beyond its laid-out size.
            ecoscoreChart.setScaleX(1.2f);
            ecoscoreChart.setScaleY(1.2f);


            // Redraws the chart with the data and styling just set.
            ecoscoreChart.invalidate();
        }

    }

    private void replaceChartWithMessage() {
        noDataMessage.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the chart's space. onResume() checks for this
        // non-visible state to know the setup must run again.
        ecoscoreChart.setVisibility(View.INVISIBLE);
    }

}
