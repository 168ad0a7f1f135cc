// Stand-in for MPAndroidChart RadarChart: a plain View that keeps its data and draws one polygon per data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;

import java.util.Locale;

public class RadarChart extends View {

    private final AxisBase xAxis = new AxisBase();
    private final AxisBase yAxis = new AxisBase();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private RadarData data;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    // The data is read again on every draw.
    public void notifyDataSetChanged() {
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public AxisBase getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    // No animation: the chart is drawn at once.
    public void animateY(int durationMillis) {
        invalidate();
    }

    // The stand-in takes no touches.
    public void setTouchEnabled(boolean enabled) {
    }

    /** In dp, as in the library. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data or no data sets nothing is drawn, whereas the library shows its no-data
        // text.
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float left = offsetLeft * dp, top = offsetTop * dp;
        float width = getWidth() - left - offsetRight * dp, height = getHeight() - top - offsetBottom * dp;
        float cx = left + width / 2f, cy = top + height / 2f;
        float radius = Math.min(width, height) * 0.35f;
        // The web's spoke count comes from the first data set, whereas the library takes the set
        // with the most entries.
        int spokes = data.getDataSets().get(0).getEntryCount();
        float min = yAxis.getAxisMinimum();
        // When the maximum is not above the minimum, including when neither was set, the span
        // falls back to 1; the library would instead work out the axis range from the data.
        float span = yAxis.getAxisMaximum() > min ? yAxis.getAxisMaximum() - min : 1f;
        int rings = Math.max(yAxis.getLabelCount(), 2);

        // Web: spokes, rings, their values along the first spoke and the x labels at the spoke ends.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < spokes; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, spokes), y(cy, radius, i, spokes), paint);
        }
        for (int r = 1; r < rings; r++) {
            canvas.drawPath(polygon(cx, cy, radius * r / (rings - 1), spokes, null, 0, 1), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(yAxis.getTextColor());
        paint.setTextSize(yAxis.getTextSize() * dp);
        for (int r = 0; r < rings; r++) {
            float value = min + span * r / (rings - 1);
            canvas.drawText(String.format(Locale.US, "%.0f", value), cx, cy - radius * r / (rings - 1), paint);
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < spokes; i++) {
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(i, xAxis) : String.valueOf(i);
            canvas.drawText(label, x(cx, radius * 1.2f, i, spokes), y(cy, radius * 1.2f, i, spokes), paint);
        }

        for (RadarDataSet set : data.getDataSets()) {
            Path path = polygon(cx, cy, radius, set.getEntryCount(), set, min, span);
            paint.setColor(set.getColor());
            if (set.isDrawFilledEnabled()) {
                paint.setAlpha(85);
                canvas.drawPath(path, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.5f * dp);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(set.getValueTextSize() * dp);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float value = set.getEntryForIndex(i).getValue();
                float r = radius * (value - min) / span;
                canvas.drawText(String.format(Locale.US, "%.1f", value),
                        x(cx, r, i, set.getEntryCount()), y(cy, r, i, set.getEntryCount()), paint);
            }
        }

        paint.setTextSize(10f * dp);
        paint.setColor(Color.BLACK);
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            // Legend entries are plain black labels stacked at the bottom left, with none of the
            // coloured forms the library draws beside each label.
            for (int i = 0; i < data.getDataSets().size(); i++) {
                canvas.drawText(data.getDataSets().get(i).getLabel(), left, top + height - (i + 0.5f) * 12f * dp, paint);
            }
        }
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), left + width, top + height - 2f * dp, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    // Polygon of the set's values, or of a ring of the given radius when set is null.
    private Path polygon(float cx, float cy, float radius, int count, RadarDataSet set, float min, float span) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = set == null ? radius : radius * (set.getEntryForIndex(i).getValue() - min) / span;
            if (i == 0) {
                path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            } else {
                path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
        }
        path.close();
        return path;
    }

    // Spoke i of count points up first and runs clockwise.
    private static float x(float cx, float r, int i, int count) {
        return cx + r * (float) Math.sin(2 * Math.PI * i / count);
    }

    private static float y(float cy, float r, int i, int count) {
        return cy - r * (float) Math.cos(2 * Math.PI * i / count);
    }
}
