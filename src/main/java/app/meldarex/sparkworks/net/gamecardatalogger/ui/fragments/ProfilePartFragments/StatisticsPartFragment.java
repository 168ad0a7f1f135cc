/*
 * Shows four trip statistics, each as a label and a value text, with the values taken from
 * StatisticsElements. The labels form group1 and the values form group2. afterViews sizes the
 * labels together once. updateValues runs from both afterViews and onResume; it rewrites the
 * values and sizes them together again.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments;

import android.util.Log;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.StatisticsElements;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_part_statistics)
public class StatisticsPartFragment extends FragmentPartBase {
    private static final String TAG = "StatisticsPFrag";
    @ViewById
    TextView trips;
    @ViewById
    TextView tripsValue;
    @ViewById
    TextView averageSpeed;
    @ViewById
    TextView averageSpeedValue;
    @ViewById
    TextView distance;
    @ViewById
    TextView distanceValue;
    @ViewById
    TextView totalTime;
    @ViewById
    TextView totalTimeValue;

    /**
     * Both lists follow the same order of trips, average speed, distance and total time, so a
     * label and its value share a position.
     */
    @ViewsById({R.id.trips, R.id.averageSpeed, R.id.distance,R.id.totalTime})
    protected List<TextView> group1;
    @ViewsById({R.id.tripsValue, R.id.averageSpeedValue, R.id.distanceValue,R.id.totalTimeValue})
    protected List<TextView> group2;

    @AfterViews
    public void afterViews() {
        // getView() is already set here, because afterViews is reached from onViewCreated.
        TextViewUtils.unifyTextSize(getView(), group1);
        Log.d(TAG, "afterViews "+ String.valueOf(hashCode()));
        updateValues();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(TAG, "onResume "+ String.valueOf(hashCode()));
        updateValues();
    }

    protected void updateValues(){
        // Value views go through resetToAutoSize before their new text is set and through
        // unifyTextSize afterwards. This way each refresh ends with the same unify step that
        // afterViews applies to the labels.
        TextViewUtils.resetToAutoSize(group2);

        tripsValue.setText(String.valueOf(StatisticsElements.getNumberOfTrips()));

        averageSpeedValue.setText(getResources().getString(R.string.Average_speed_Value,StatisticsElements.getAverageSpeed()));
        distanceValue.setText(getResources().getString(R.string.Distance_Value,StatisticsElements.getTotalDistance()));

        int[] totalTimeUnits = StatisticsElements.getTotalTime();
        // The two entries of getTotalTime fill the format string's two placeholders in array
        // order.
        totalTimeValue.setText(getResources().getString(R.string.Total_Time_Value,totalTimeUnits[0],totalTimeUnits[1]));

        TextViewUtils.unifyTextSize(getView(), group2);
    }

}
