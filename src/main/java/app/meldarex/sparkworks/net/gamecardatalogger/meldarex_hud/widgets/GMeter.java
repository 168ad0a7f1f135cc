/*
 * Draws a vertical acceleration gauge that is centred on zero, spans -3 to 3 and is fed by
 * messages whose arg1 is 6. GMeterHandler receives each message and calls updateAcceleration. That
 * method updates the all-time extremes and the decaying peak band, then either animates from the
 * previous values or calls updateGauge at once. updateGauge turns the three values into bar
 * rectangles and readout text, then invalidates the view. The setup methods build all bars and
 * labels from width and height, so initialize must have run with a nonzero height before any
 * update arrives.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.LinearGauge;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Bar;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Label;

import java.lang.ref.WeakReference;

public class GMeter extends LinearGauge {
    /**
     * These are the bounds of the drawn scale, and readings beyond them are clamped so bars stop
     * at the ends. MIN_ACCELERATION is the negative of MAX_ACCELERATION, which is why the pixel
     * mapping divides by MAX_ACCELERATION for both signs.
     */
    private static final int MAX_ACCELERATION = 3;
    private static final int MIN_ACCELERATION = -3;
    /**
     * These names link the holders built in updateAcceleration to the lookups in the update
     * listener, so both sides must use the same strings.
     */
    private static final String PROPERTY_ACCELERATION = "propertyAcceleration";
    private static final String PROPERTY_MAX_TEMP_ACCELERATION = "propertyMaxTempAcceleration";
    private static final String PROPERTY_MIN_TEMP_ACCELERATION = "propertyMinTempAcceleration";
    private static final String TAG = "GMeter";
    /**
     * Holds the latest reading as received, without clamping. It becomes the start value of the
     * next animation.
     */
    private double acceleration = 0.0;
    /**
     * All-time extremes, clamped to the scale. They only widen, because no method in this class
     * resets them.
     */
    private double maxAcceleration = 0.0;
    private double minAcceleration = 0.0;
    /**
     * Decaying peaks: each jumps to a new extreme, then moves back toward zero by tempStep on
     * every update that does not exceed it.
     */
    private double maxTempAcceleration = 0.0;
    private double minTempAcceleration = 0.0;
    private double tempStep = 0.1;

    public GMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        handler = new GMeterHandler(this);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The height is zero before layout. Returning here avoids dividing by zero for ratio and
        // building zero-sized geometry.
        if (height == 0) {
            return;
        }
        ratio = width / height;
        setupConstantBars();
        setupConstantLabels();
        setupDynamicBars();
        setupDynamicLabels();
        setupSeparators();
        setupAnimator();
    }

    private void setupAnimator() {
        // The holders are built with ofFloat, so each animated value comes back as a Float and is
        // widened to double for updateGauge.
        valueAnimator.addUpdateListener(valueAnimator -> {
            double acceleration = (float) valueAnimator.getAnimatedValue(PROPERTY_ACCELERATION);
            double maxTempAcceleration = (float) valueAnimator.getAnimatedValue(PROPERTY_MAX_TEMP_ACCELERATION);
            double minTempAcceleration = (float) valueAnimator.getAnimatedValue(PROPERTY_MIN_TEMP_ACCELERATION);
            updateGauge(acceleration, maxTempAcceleration, minTempAcceleration);
        });
    }

    @SuppressLint("DefaultLocale")
    private void updateGauge(double value, double maxTempValue, double minTempValue) {
        // Each value maps to y = height/2 minus (value/3) of 94% of half the height, so 3 lands at
        // 3% of the height and -3 at 97%, matching the constant bars. For height 200 and a peak of
        // 1.5: 100 - 0.5*94 = 53.
        float accelerationValue, maxAccelerationValue = (float) (height / 2 - (maxTempValue / MAX_ACCELERATION) * 0.94f * height / 2.0f), minAccelerationValue = (float) (height / 2 - (minTempValue / MAX_ACCELERATION) * 0.94f * height / 2.0f);
        // dynamicBars[1] is the decaying peak band, spanning from the minimum peak up to the
        // maximum peak.
        RectF temp = dynamicBars[1].getRectF();
        temp.bottom = minAccelerationValue;
        temp.top = maxAccelerationValue;
        dynamicBars[1].setRectF(temp);
        // The fill bar grows from the centre line, upward for positive values and downward for
        // negative ones, so top stays above bottom in both cases. With height 200, a reading of 4
        // is clamped to 3 and reaches y = 6, while -1.5 gives a bottom of 100 + 47 = 147.
        if (value >= 0) {
            accelerationValue = value >= MAX_ACCELERATION ? MAX_ACCELERATION : (float) value;
            temp = dynamicBars[0].getRectF();
            temp.top = (float) height / 2.0f - (accelerationValue / MAX_ACCELERATION) * (0.94f * height / 2.0f);
            temp.bottom = (float) height / 2.0f;
            dynamicBars[0].setRectF(temp);
        } else {
            accelerationValue = value <= MIN_ACCELERATION ? MIN_ACCELERATION : (float) value;
            temp = dynamicBars[0].getRectF();
            temp.bottom = (float) height / 2.0f - (accelerationValue / MAX_ACCELERATION) * (0.94f * height / 2.0f);
            temp.top = (float) height / 2.0f;
            dynamicBars[0].setRectF(temp);
        }
        // The readout shows the unclamped value to one decimal in the default locale, so 4.23
        // reads 4.2 while the bar stops at 3.
        dynamicLabels[0].setText(String.format("%.1f", (float) value));
        invalidate();
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();
        // Registers request 6, the same arg1 that GMeterHandler dispatches to updateAcceleration.
        requests.add(6);
    }

    private void setupSeparators() {
        // Three tick lines, each one hundredth of the height thick, centred at 26.6%, 50% and
        // 73.4%, which are where 1.5, 0 and -1.5 fall on the scale.
        separators = new Bar[3];
        separators[0] = new Bar(new RectF(width * .180f, height * .261f, width * .324f, height * .271f), getResources().getColor(android.R.color.black));
        separators[1] = new Bar(new RectF(width * .180f, height * .495f, width * .324f, height * .505f), getResources().getColor(android.R.color.black));
        separators[2] = new Bar(new RectF(width * .180f, height * .729f, width * .324f, height * .739f), getResources().getColor(android.R.color.black));
    }

    @SuppressLint("DefaultLocale")
    private void setupDynamicLabels() {
        dynamicLabels = new Label[1];
        // This is the only label whose text changes, and updateGauge rewrites it on every update.
        dynamicLabels[0] = new Label(new PointF(width * 0.43f, height * .972f), String.format("%.1f", (float) acceleration), getResources().getColor(R.color.hudWidgetsLabel), 8, getResources().getDimension(R.dimen.hud_label_3));
    }

    private void setupDynamicBars() {
        dynamicBars = new Bar[5];
        // Every dynamic bar here except 3 and 4 starts with zero height at the centre line.
        // Indexes 0 to 2 are resized by updateGauge and updateTravelAcceleration, while 3 and 4
        // stay fixed at the top and bottom of the scale.
        dynamicBars[0] = new Bar(new RectF(width * 0.260f, height * 0.5f, width * 0.324f, height * 0.5f), getResources().getColor(R.color.hudWidgetsDynamic1));
        dynamicBars[1] = new Bar(new RectF(width * 0.225f, height * 0.5f, width * 0.255f, height * 0.5f), getResources().getColor(R.color.hudWidgetsDynamic9));
        dynamicBars[2] = new Bar(new RectF(width * 0.205f, height * 0.5f, width * 0.22f, height * 0.5f), getResources().getColor(R.color.hudWidgetsDynamic3));
        dynamicBars[3] = new Bar(new RectF(width * .180f, height * .03f, width * .199f, height * .155f), getResources().getColor(R.color.hudWidgetsDynamic5));
        dynamicBars[4] = new Bar(new RectF(width * .180f, height * .845f, width * .199f, height * .970f), getResources().getColor(R.color.hudWidgetsDynamic5));
    }

    private void setupConstantLabels() {
        constantLabels = new Label[6];
        // The tick labels sit at the heights the value mapping gives for -3, -1.5, 0, 1.5 and 3.
        constantLabels[0] = new Label(new PointF(width * .1f, height * .972f), "-3", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[1] = new Label(new PointF(width * .1f, height * .734f), "-1.5", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[2] = new Label(new PointF(width * .1f, height * .5f), "0", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[3] = new Label(new PointF(width * .1f, height * .266f), "1.5", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[4] = new Label(new PointF(width * .1f, height * .03f), "3", getResources().getColor(R.color.hudWidgetsLabel), 4, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[5] = new Label(new PointF(width * .85f, height * .972f), "m/s^2", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
    }

    private void setupConstantBars() {
        constantBars = new Bar[2];
        // Background tracks spanning 3% to 97% of the height. They lie behind dynamicBars[2] and
        // dynamicBars[1], which share their x ranges.
        constantBars[0] = new Bar(new RectF(width * 0.205f, height * .03f, width * 0.22f, height * .970f), getResources().getColor(R.color.hudWidgetsStatic1));
        constantBars[1] = new Bar(new RectF(width * 0.225f, height * .03f, width * 0.255f, height * .970f), getResources().getColor(R.color.hudWidgetsStatic1));
    }

    // MAIN FUNCTIONALITY
    private void updateAcceleration(double newValue) {
        // The previous target and peaks are captured before they change, so the animation runs
        // from what the gauge last showed to the new values.
        double oldValue = acceleration, prevMaxTemp = maxTempAcceleration, prevMinTemp = minTempAcceleration;
        acceleration = newValue;
        updateTravelAcceleration(acceleration);
        updateTempAcceleration(acceleration);
        if (animated) {
            // Ending a running animation jumps it to its end values, so the gauge already shows
            // oldValue when the next animation starts from it.
            if (valueAnimator.isRunning()) {
                valueAnimator.end();
            }
            PropertyValuesHolder accelerationHolder = PropertyValuesHolder.ofFloat(PROPERTY_ACCELERATION, (float) oldValue, (float) acceleration);
            PropertyValuesHolder maxTempAccelerationHolder = PropertyValuesHolder.ofFloat(PROPERTY_MAX_TEMP_ACCELERATION, (float) prevMaxTemp, (float) maxTempAcceleration);
            PropertyValuesHolder minTempAccelerationHolder = PropertyValuesHolder.ofFloat(PROPERTY_MIN_TEMP_ACCELERATION, (float) prevMinTemp, (float) minTempAcceleration);
            valueAnimator.setValues(accelerationHolder, maxTempAccelerationHolder, minTempAccelerationHolder);
            valueAnimator.start();
        } else {
            updateGauge(acceleration, maxTempAcceleration, minTempAcceleration);
        }
    }

    /**
     * Moves the matching edge of dynamicBars[2] only when an extreme grows. Since minAcceleration
     * never exceeds maxAcceleration, one reading moves at most one edge, and a reading of 0 at
     * start moves neither.
     */
    private void updateTravelAcceleration(double newValue) {
        if (newValue > maxAcceleration) {
            maxAcceleration = newValue;
            maxAcceleration = maxAcceleration > MAX_ACCELERATION ? MAX_ACCELERATION : maxAcceleration;
            RectF temp = dynamicBars[2].getRectF();
            temp.top = (float) (height / 2 - (maxAcceleration / MAX_ACCELERATION) * (float) height / 2.0 * 0.94f);
            dynamicBars[2].setRectF(temp);
        }
        if (newValue < minAcceleration) {
            minAcceleration = newValue;
            minAcceleration = minAcceleration < MIN_ACCELERATION ? MIN_ACCELERATION : minAcceleration;
            RectF temp = dynamicBars[2].getRectF();
            temp.bottom = (float) (height / 2 - (minAcceleration / MAX_ACCELERATION) * (float) height / 2.0 * 0.94f);
            dynamicBars[2].setRectF(temp);
        }
    }

    /**
     * Each call either pushes a peak out to the new reading or steps it 0.1 back toward zero,
     * snapping to zero once it is within one step. For a maximum peak of 0.25 and readings of 0,
     * the peak goes to 0.15, then 0.05, which is under 0.1 and becomes 0.
     */
    private void updateTempAcceleration(double newValue) {
        if (minTempAcceleration > newValue) {
            minTempAcceleration = newValue;
            minTempAcceleration = minTempAcceleration < MIN_ACCELERATION ? MIN_ACCELERATION : minTempAcceleration;
        } else if (minTempAcceleration != 0) {
            minTempAcceleration += tempStep;
            // Snaps to zero once the minimum peak is within one step of it, and the next line
            // stops it from crossing zero.
            minTempAcceleration = minTempAcceleration > -tempStep ? 0.0 : minTempAcceleration;
            minTempAcceleration = minTempAcceleration > 0 ? 0 : minTempAcceleration;
        }
        if (maxTempAcceleration < newValue) {
            maxTempAcceleration = newValue;
            maxTempAcceleration = maxTempAcceleration >= MAX_ACCELERATION ? MAX_ACCELERATION : maxTempAcceleration;
        } else if (maxTempAcceleration != 0) {
            maxTempAcceleration -= tempStep;
            maxTempAcceleration = maxTempAcceleration < tempStep ? 0 : maxTempAcceleration;
            maxTempAcceleration = maxTempAcceleration < 0 ? 0 : maxTempAcceleration;
        }
    }

    /**
     * Holds the gauge through a WeakReference so pending messages do not keep a discarded view
     * alive. Messages carry the request id in arg1 and the reading in obj.
     */
    private static class GMeterHandler extends Handler {
        WeakReference<GMeter> gMeterWeakReference;

        GMeterHandler(GMeter dashboardWeakReference) {
            gMeterWeakReference = new WeakReference<>(dashboardWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            GMeter gMeter = gMeterWeakReference.get();
            if (gMeter == null) {
                return;
            }
            switch (msg.arg1) {
                case 6:
                    // obj must be a boxed Double; any other type makes the unboxing cast throw
                    // ClassCastException.
                    gMeter.updateAcceleration((double) msg.obj);
                    break;
                default:
                    Log.d(TAG, "Unhandled msg: " + msg.arg1 + " , " + msg.obj);
            }
        }
    }
}
