/*
 * Labels a chart axis by using each float position as an index into the given list, or prints the
 * number itself when the list is null or empty.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsPartFragments.ChartValueFormatters;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class LabelChartValueFormatter implements IAxisValueFormatter {

    private ArrayList<String>labels;

    public LabelChartValueFormatter(ArrayList<String>labels) {
        this.labels = labels;
    }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if(labels==null)
                return String.valueOf(value);

            if(labels.size()==0)
                return String.valueOf(value);

            // The cast truncates, so 2.7 picks index 2; out-of-range values are clamped, so with
            // three labels -1.0 shows the first label and 5.0 the last.
            int pos = (int)value;
            if(pos<0) pos = 0;
            if(pos>=labels.size()) pos = labels.size()-1;

            return labels.get(pos);
        }
    }
