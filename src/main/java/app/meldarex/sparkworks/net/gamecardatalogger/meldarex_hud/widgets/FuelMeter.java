/*
 * Draws a vertical fuel consumption gauge from LinearGauge's bars, labels and separators. The
 * handler averages consecutive fuel rate readings (id 9) and records speed (id 1). updateFuel
 * turns the averaged rate into l/100km above a speed of 15 or keeps it as l/h, then updates a
 * decaying temporary peak and a travel peak. It then either animates to the new values or calls
 * updateGauge directly, which sets the value label and moves the bar tops on the nonlinear scale
 * from scaleFraction. updateFuel writes to arrays that initialize builds, so they exist only after
 * a layout with a non-zero height.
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

public class FuelMeter extends LinearGauge {
    private static final String TAG = "FuelMeter";

    /**
     * Current value, in l/100km or l/h depending on the speed at the last update; drawn by
     * dynamicBars[0].
     */
    private double fuelValue = 0f;
    /**
     * Short-term peak that decays by tempStep on each update; drawn by dynamicBars[1].
     */
    private double maxTempFuelValue = 0f;
    /**
     * Highest value since the meter was created, which nothing here lowers; drawn by
     * dynamicBars[2].
     */
    private double maxTravelFuelValue = 0f;
    private double tempStep = .2;
    private boolean instant = true;

    /**
     * These names link the PropertyValuesHolders built in updateFuel to the getAnimatedValue
     * lookups in setupAnimator, so the two sides must match.
     */
    private static final String PROPERTY_FUEL = "propertyFuel";
    private static final String PROPERTY_MAX_TEMP_FUEL = "propertyMaxTempFuel";
    private static final String PROPERTY_MAX_TRAVEL_FUEL = "propertyMaxTravelFuel";

    /**
     * Latest speed from id 1 messages. It stays 0 until one arrives, which keeps readings in l/h.
     */
    private int speed = 0;

    private static class FuelMeterHandler extends Handler {
        /**
         * A value of -1 marks that no fuel reading has been stored yet.
         */
        private double lastValue = -1;
        private WeakReference<FuelMeter> fuelWeakReference;

        FuelMeterHandler(FuelMeter fuelMeter) {
            this.fuelWeakReference = new WeakReference<>(fuelMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FuelMeter fuelMeter = fuelWeakReference.get();
            if (fuelMeter == null) return;
            switch (msg.arg1) {
                case 9: // fuel rate
                    // The payload must be a boxed Float here.
                    float currentValue = (float) msg.obj;
                    Log.d(TAG, String.valueOf(currentValue));

                    // average each reading with the previous one
                    if (lastValue < 0) {
                        // The first reading is only stored, so the gauge first moves on the second
                        // one. After a negative reading, the next one is likewise only stored.
                        lastValue = currentValue;
                    } else {
                        // For example, readings 2.0 then 3.0 give updateFuel(2.5), and a following
                        // 5.0 gives 4.0.
                        fuelMeter.updateFuel((lastValue + currentValue) / 2);
                        lastValue = currentValue;
                    }
                    break;

                case 1: // speed
                    // Only stored here; the new speed takes effect on the next fuel update.
                    fuelMeter.speed = (int) msg.obj;
                    break;

                default:
                    Log.d(TAG, "Unhandled msg: " + msg.arg1 + " , " + msg.obj );
            }
        }
    }

    public FuelMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        handler = new FuelMeterHandler(this);
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Without a measured height there is nothing to lay out, and the ratio below divides by
        // height.
        if (height == 0) return; //safety

        ratio = width / height;

        setupConstantBars();
        setupConstantLabels();
        setupDynamicBars();
        setupDynamicLabels();
        setupSeparators();

        // The listener is attached after the bars and labels exist, because each animation frame
        // writes to them.
        setupAnimator();
    }

    private void setupAnimator() {
        // Each frame reads the three animated floats by name and draws them together, so the label
        // and the three bars move in step.
        valueAnimator.addUpdateListener(animation -> updateGauge((Float) animation.getAnimatedValue(PROPERTY_FUEL),
                (Float) animation.getAnimatedValue(PROPERTY_MAX_TEMP_FUEL),
                (Float) animation.getAnimatedValue(PROPERTY_MAX_TRAVEL_FUEL)));
    }

    @SuppressLint("DefaultLocale")
    private void updateGauge(float fuelValue, float maxTempFuelValue, float maxTravelFuelValue) {
        // Shows one decimal in the default locale.
        dynamicLabels[0].setText(String.format("%.1f",fuelValue));

        RectF rectF = dynamicBars[0].getRectF();
        // The bars rise from the 0 label (0.97 of the height) to the 12 label (0.03), through the
        // evenly spaced 5, 8 and 10 labels. With fuelValue 8 and height 200, top = 200*0.97 -
        // 0.5*200*0.94 = 100, level with the 8.
        rectF.top = height * .97f - scaleFraction(fuelValue) * height * .94f;
        dynamicBars[0].setRectF(rectF);

        // The temporary peak bar shares its x range with constantBars[0], which shows as the
        // unfilled track above it.
        rectF = dynamicBars[1].getRectF();
        rectF.top = height * .97f - scaleFraction(maxTempFuelValue) * height * .94f;
        dynamicBars[1].setRectF(rectF);

        // The travel peak bar sits over constantBars[1] in the same way.
        rectF = dynamicBars[2].getRectF();
        rectF.top = height * .97f - scaleFraction(maxTravelFuelValue) * height * .94f;
        dynamicBars[2].setRectF(rectF);

        // dynamicBars[3] is never moved here, so it stays a full-height strip.
        invalidate();
    }

    /**
     * The share of the scale that a value fills: a quarter between each pair of the 0, 5, 8, 10 and
     * 12 labels, clamped at 12.
     */
    private static float scaleFraction(float value) {
        float[] labels = {0, 5, 8, 10, 12};
        for (int i = 1; i < labels.length; i++) {
            if (value < labels[i]) {
                // The result counts a whole quarter for each label gap already passed, plus the
                // share of the current gap. For example, 9 lies between 8 and 10, giving (2 +
                // 1/2)/4 = 0.625. Values below 0 give 0 through the max, and 12 or more fall
                // through to return 1.
                return (i - 1 + Math.max(value - labels[i - 1], 0) / (labels[i] - labels[i - 1])) / 4;
            }
        }
        return 1;
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();

        // fuel rate and speed parameter ids
        requests.add(9);
        requests.add(1);
    }

    /**
     * Thin black lines across the bar area, centred at 0.266, 0.5 and 0.734 of the height, level
     * with the 10, 8 and 5 labels.
     */
    private void setupSeparators() {
        separators = new Bar[3];
        separators[0] = new Bar(new RectF(width*.721f, height*0.261f, width*.874f, height*0.271f), getResources().getColor(android.R.color.black));
        separators[1] = new Bar(new RectF(width*.721f, height*0.495f, width*.874f, height*0.505f), getResources().getColor(android.R.color.black));
        separators[2] = new Bar(new RectF(width*.721f, height*0.729f, width*.874f, height*0.739f), getResources().getColor(android.R.color.black));
    }


    @SuppressLint("DefaultLocale")
    private void setupDynamicLabels() {
        dynamicLabels = new Label[2];
        dynamicLabels[0] = new Label(new PointF(width*.55f, height*.972f), String.format("%.1f",fuelValue), getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_3));
        dynamicLabels[1] = new Label(new PointF(width*.15f, height*0.972f), "l/100km", getResources().getColor(R.color.hudWidgetsLabel), 8, getResources().getDimension(R.dimen.hud_label_1));
    }

    /**
     * The first three bars start with zero height at the 0 label, since top equals bottom at 0.97;
     * updateGauge raises their tops. The last bar spans the full scale from the start.
     */
    private void setupDynamicBars() {
        dynamicBars = new Bar[4];
        dynamicBars[0] = new Bar(new RectF(width*.721f, height*0.97f, width*.79f, height*.97f), getResources().getColor(R.color.hudWidgetsDynamic1));
        dynamicBars[1] = new Bar(new RectF(width*.796f, height*0.97f, width*.829f, height*.97f), getResources().getColor(R.color.hudWidgetsDynamic10));
        dynamicBars[2] = new Bar(new RectF(width*.835f, height*0.97f, width*.85f, height*.97f), getResources().getColor(R.color.hudWidgetsDynamic3));
        dynamicBars[3] = new Bar(new RectF(width*.858f, height*0.03f, width*.874f, height*.97f), getResources().getColor(R.color.hudWidgetsDynamic5));
    }

    private void setupConstantLabels() {
        constantLabels = new Label[5];
        constantLabels[0] = new Label(new PointF(width*.91f, height*.972f), "0", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[1] = new Label(new PointF(width*.91f, height*0.734f), "5", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[2] = new Label(new PointF(width*.91f, height*0.5f), "8", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[3] = new Label(new PointF(width*.91f, height*0.266f), "10", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[4] = new Label(new PointF(width*.91f, height*0.03f), "12", getResources().getColor(R.color.hudWidgetsLabel), 4, getResources().getDimension(R.dimen.hud_label_1));
    }

    /**
     * Full-scale tracks behind the temporary peak and travel peak bars.
     */
    private void setupConstantBars() {
        constantBars = new Bar[2];
        constantBars[0] = new Bar(new RectF(width*.796f, height*0.03f, width*.829f, height*.97f), getResources().getColor(R.color.hudWidgetsStatic1));
        constantBars[1] = new Bar(new RectF(width*.835f, height*0.03f, width*.85f, height*.97f), getResources().getColor(R.color.hudWidgetsStatic1));
    }


    private void updateFuel(double val) {
        double oldFuelValue = fuelValue;
        double oldMaxTempFuelValue = maxTempFuelValue;
        double oldMaxTravelFuelValue = maxTravelFuelValue;

        // Above a speed of 15 the hourly rate is converted to consumption per 100 distance units,
        // e.g. 1.2 l/h at 60 gives 2.0 l/100km. At 15 or below, the rate is shown as l/h.
        if (speed > 15) {
            fuelValue = val *100 / (double) speed;
            dynamicLabels[1].setText("l/100km");
        } else {
            fuelValue = val;
            dynamicLabels[1].setText("l/h");
        }

        // Both peaks are compared against the new fuelValue, so these calls must follow its
        // assignment.
        updateMaxTravelFuel();
        updateMaxTempFuel();

        if (animated) {
            // Ending a running animation jumps it to its target, which equals the old stored
            // values, so the new animation starts from what is on screen.
            if (valueAnimator.isRunning()) valueAnimator.end();

            PropertyValuesHolder propertyFuel = PropertyValuesHolder.ofFloat(PROPERTY_FUEL, (float) oldFuelValue, (float)fuelValue);
            PropertyValuesHolder propertyMaxTempFuel = PropertyValuesHolder.ofFloat(PROPERTY_MAX_TEMP_FUEL, (float) oldMaxTempFuelValue, (float)maxTempFuelValue);
            PropertyValuesHolder propertyMaxTravelFuel = PropertyValuesHolder.ofFloat(PROPERTY_MAX_TRAVEL_FUEL, (float) oldMaxTravelFuelValue, (float)maxTravelFuelValue);

            valueAnimator.setValues(propertyFuel, propertyMaxTempFuel, propertyMaxTravelFuel);
            valueAnimator.start();
        } else {
            // Without animation, the gauge jumps straight to the new values.
            updateGauge((float) fuelValue, (float) maxTempFuelValue, (float) maxTravelFuelValue);
        }
    }

    private void updateMaxTravelFuel() {
        // The travel peak only ever rises; an equal value just reassigns it.
        if (maxTravelFuelValue <= fuelValue) {
            maxTravelFuelValue = fuelValue;
        }

    }

    private void updateMaxTempFuel() {
        // The temporary peak jumps up at once but falls by tempStep each update otherwise, never
        // below the current value, e.g. 10 with a reading of 8 becomes 9.8.
        if (maxTempFuelValue <= fuelValue) {
            maxTempFuelValue = fuelValue;
        } else {
            maxTempFuelValue = Math.max(maxTempFuelValue - tempStep, fuelValue);
        }
    }
}
