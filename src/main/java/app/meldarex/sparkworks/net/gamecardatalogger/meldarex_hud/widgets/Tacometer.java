/*
 * Draws an rpm gauge on the arc inherited from CircularGauge: background tracks, filled bands for
 * current rpm, a decaying peak and the highest rpm seen, two fixed highlight zones, tick
 * separators, scale digits, a gear label and a shift-hint icon. initialize lays out every sector
 * and label as fractions of the view's width and height, then hooks the animator. TacometerHandler
 * receives messages keyed by arg1: 2 carries rpm, 4 the gear and 5 a shift hint. updateRPM
 * advances the peak values and then either animates from the previously shown values or draws at
 * once through updateGauge. The shift flags it shares with onDraw decide which icon is painted.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.CircularGauge;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.CircleSector;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Label;

import java.lang.ref.WeakReference;

public class Tacometer extends CircularGauge {

    private static final String TAG = "Tacometer";
    private int rpm = 0;
    /**
     * Highest rpm seen since construction; it is only ever raised, in updateMaxTravelRPM.
     */
    private int maxTravelRPM = 0;
    /**
     * Peak-hold value that follows rpm upward at once and sinks back by tempStep on each rpm
     * update, never below rpm.
     */
    private int maxTempRPM = 0;
    private int tempStep = 50;
    /**
     * Last gear from message 4; 0 is shown as "-", an up hint is allowed only below 6 and a down
     * hint only above 1.
     */
    private int gear;
    /**
     * Shift-hint flags read by onDraw; the show* methods keep at most one of them true.
     */
    private boolean shiftUp = false;
    private boolean shiftDown = false;
    private Bitmap shiftUpBitmap, shiftDownBitmap;
    /**
     * Both icons are drawn with the same source and destination rects, and the source rect is
     * sized from the up bitmap.
     */
    private Rect imgSrcRect, imgDstRect;

    /**
     * Property names shared by the PropertyValuesHolders in updateRPM and the animator's update
     * listener; both sides must use the same names.
     */
    private static final String PROPERTY_RPM = "propertyRPM";
    private static final String PROPERTY_MAX_TEMP_RPM = "propertyMaxTempRPM";
    private static final String PROPERTY_MAX_TRAVEL_RPM = "propertyMaxTravelRPM";

    public Tacometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*****
     * custom widget must override this method to initialize the handler
     *****/
    @Override
    protected void setupHandler() {
        handler = new TacometerHandler(this);
    }


    @Override
    protected void initialize() {
        super.initialize();
        // Every position and radius below is a fraction of height, and ratio divides by it, so
        // with no height yet nothing is laid out.
        if (height == 0)
            return;
        ratio = (float) width / (float) height;
        setupConstantSectors();
        setupConstantLabels();
        setupDynamicSectors();
        setupDynamicLabels();
        setupSeparators();
        setupShiftIcon();
        setupAnimator();
    }

    private void setupAnimator() {
        // Each frame reads the three properties set by updateRPM; the max-temp value is animated
        // with ofFloat and the other two with ofInt, so the casts must match those holder types.
        valueAnimator.addUpdateListener(animation -> {
            int rpm = (Integer) animation.getAnimatedValue(PROPERTY_RPM);
            float maxTempRPM = (Float) animation.getAnimatedValue(PROPERTY_MAX_TEMP_RPM);
            int maxTravelRPM = (Integer) animation.getAnimatedValue(PROPERTY_MAX_TRAVEL_RPM);
            updateGauge(rpm, maxTempRPM, maxTravelRPM);
        });
    }

    private void updateGauge(int rpm, float maxTempRPM, int maxTravelRPM){
        // valueToAngle turns rpm into a negative sweep from the 192-degree start, e.g. 3000 rpm
        // gives -42 degrees.
        dynamicSectors[0].setCurrentAngle(valueToAngle(rpm));
        dynamicSectors[1].setCurrentAngle(valueToAngle(maxTempRPM));
        dynamicSectors[2].setCurrentAngle(valueToAngle(maxTravelRPM));
        // Sector 3 covers 5000 to 8000 rpm (start 122 = 192 - 70, sweep -42) and changes colour
        // once rpm exceeds 5000.
        dynamicSectors[3].setColorID((rpm > 5000) ? getResources().getColor(R.color
                .hudWidgetsDynamic4) : getResources().getColor(R.color
                .hudWidgetsDynamic5));
        // Sector 4 covers 2000 to 2500 rpm (start 164 = 192 - 28, sweep -7) and is highlighted
        // while rpm lies in that band, inclusive at both ends.
        dynamicSectors[4].setColorID((rpm >= 2000 && rpm <= 2500) ? getResources().getColor(R
                .color
                .hudWidgetsDynamic6) : getResources().getColor(R.color
                .hudWidgetsDynamic7));
        invalidate();
    }

    @Override
    protected void setupRequests(){
        super.setupRequests();
        // Adds the arg1 codes that TacometerHandler switches on: 2 for rpm, 4 for gear, 5 for
        // shift hints.
        requests.add(2);
        requests.add(4);
        requests.add(5);
    }

    private void setupShiftIcon() {
        shiftUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shift_up);
        shiftDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shift_down);
        imgSrcRect = new Rect(0,0,shiftUpBitmap.getWidth(), shiftUpBitmap.getHeight());
        imgDstRect = new Rect();
        // This local ratio shadows the inherited one. The icon is 6% of the width wide, its height
        // follows the bitmap's aspect so it isn't stretched, and it is centred on the vertical
        // middle. Example: a 64×32 bitmap (ratio 2) on a 1000-wide view gives x 400 to 460 and a
        // height of 30.
        float ratio = (float)shiftUpBitmap.getWidth()/(float) shiftUpBitmap.getHeight();
        new RectF(width*0.4f, height*0.5f - width*0.06f/ratio/2f, width*0.46f, height*0.5f +
                width*0.06f/ratio/2f).round(imgDstRect);
    }

    private void setupSeparators() {
        separators = new CircleSector[7];
        for (int i = 0; i < separators.length; i++)
            separators[i] = new CircleSector();
        // Seven ticks 14 degrees apart; at 0.014 degrees per rpm that is one tick per 1000 rpm,
        // from 178.2 (near 1000) to 94.2 (near 7000).
        separators[0].setInitAngle(178.2f);
        separators[1].setInitAngle(164.2f);
        separators[2].setInitAngle(150.2f);
        separators[3].setInitAngle(136.2f);
        separators[4].setInitAngle(122.2f);
        separators[5].setInitAngle(108.2f);
        separators[6].setInitAngle(94.2f);
        for (CircleSector sector : separators) {
            sector.setCenter(new PointF(width * 0.764f, height * 0.827f));
            // A 0.4-degree sweep makes each separator a thin black line, and its radii 0.458 to
            // 0.736 of height reach across the inner band and the outer zone ring.
            sector.setCurrentAngle(0.4f);
            sector.setColorID(getResources().getColor(android.R.color.black));
            sector.setRMin(height * 0.458f);
            sector.setRMax(height * 0.736f);
            sector.setup();
        }
    }

    private void setupDynamicLabels() {
        dynamicLabels = new Label[1];
        // The only dynamic label. It starts as rpm / 1000, which is "0" at construction, and is
        // then rewritten with the gear or a shift target by the handler paths.
        dynamicLabels[0] = new Label(new PointF(width * 0.661f, height * 0.772f), String.valueOf(rpm / 1000),
                getResources().getColor(R.color.hudWidgetsLabel), 0,
                getResources().getDimension(R.dimen.hud_label_2));
    }

    private void setupDynamicSectors() {
        dynamicSectors = new CircleSector[5];
        for (int i = 0; i < dynamicSectors.length; i++)
            dynamicSectors[i] = new CircleSector();

        // Sector 0 is the current-rpm band, the widest one, starting at the inner radius.
        dynamicSectors[0].setRMin(height * 0.459f);
        dynamicSectors[0].setRMax(height * 0.640f);
        dynamicSectors[0].setColorID(getResources().getColor(R.color.hudWidgetsDynamic1));

        // Sectors 1 (decaying peak) and 2 (highest rpm) use the same radii as constantSectors 0
        // and 1, so they fill those background tracks.
        dynamicSectors[1].setRMin(height * 0.591f);
        dynamicSectors[1].setRMax(height * 0.646f);
        dynamicSectors[1].setColorID(getResources().getColor(R.color.hudWidgetsDynamic8));

        dynamicSectors[2].setRMin(height * 0.660f);
        dynamicSectors[2].setRMax(height * 0.692f);
        dynamicSectors[2].setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));

        // Sectors 3 and 4 share the outer ring; their angles are fixed below and only their
        // colours change in updateGauge.
        dynamicSectors[3].setRMin(height * 0.714f);
        dynamicSectors[3].setRMax(height * 0.735f);
        dynamicSectors[3].setColorID(getResources().getColor(R.color.hudWidgetsDynamic5));

        dynamicSectors[4].setRMin(height * 0.714f);
        dynamicSectors[4].setRMax(height * 0.735f);
        dynamicSectors[4].setColorID(getResources().getColor(R.color.hudWidgetsDynamic7));

        // All sectors pivot on the same centre as the constant sectors and separators; a zero
        // sweep leaves them empty until the first update.
        for (CircleSector sector : dynamicSectors) {
            sector.setCenter(new PointF(width * 0.764f, height * 0.827f));
            sector.setInitAngle(192.0f);
            sector.setCurrentAngle(0);
            sector.setup();
        }
        // Replaces the generic 192/0 angles for the two zone sectors and calls setup again, so
        // each of these sectors is set up after its final angles are set.
        dynamicSectors[3].setInitAngle(122.0f);
        dynamicSectors[3].setCurrentAngle(-42.0f);
        dynamicSectors[3].setup();
        dynamicSectors[4].setInitAngle(164.0f);
        dynamicSectors[4].setCurrentAngle(-7.0f);
        dynamicSectors[4].setup();
    }

    private void setupConstantLabels() {
        // Digits 0 to 8 mark thousands of rpm around the arc, and the tenth label is the unit
        // caption.
        constantLabels = new Label[10];
        constantLabels[0] = new Label(new PointF(width * 0.130f, height * 0.970f), "0", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[1] = new Label(new PointF(width * 0.120f, height * 0.823f), "1", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[2] = new Label(new PointF(width * 0.130f, height * 0.647f), "2", getResources().getColor(R.color.hudWidgetsLabel), 1, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[3] = new Label(new PointF(width * 0.195f, height * 0.458f), "3", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[4] = new Label(new PointF(width * 0.297f, height * 0.314f), "4", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[5] = new Label(new PointF(width * 0.417f, height * 0.203f), "5", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[6] = new Label(new PointF(width * 0.563f, height * 0.118f), "6", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[7] = new Label(new PointF(width * 0.725f, height * 0.076f), "7", getResources().getColor(R.color.hudWidgetsLabel), 7, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[8] = new Label(new PointF(width * 0.884f, height * 0.085f), "8", getResources().getColor(R.color.hudWidgetsLabel), 8, getResources().getDimension(R.dimen.hud_label_1));
        constantLabels[9] = new Label(new PointF(width * 0.661f, height * 0.931f), "1/min x 1000", getResources().getColor(R.color.hudWidgetsLabel), 6, getResources().getDimension(R.dimen.hud_label_1));
    }

    private void setupConstantSectors() {
        constantSectors = new CircleSector[2];
        for (int i = 0; i < constantSectors.length; i++)
            constantSectors[i] = new CircleSector();
        // Background tracks lying behind dynamicSectors 1 and 2.
        constantSectors[0].setRMin(height * 0.591f);
        constantSectors[0].setRMax(height * 0.646f);
        constantSectors[1].setRMin(height * 0.660f);
        constantSectors[1].setRMax(height * 0.692f);
        for (CircleSector constantSector : constantSectors) {
            constantSector.setCenter(new PointF(width * 0.764f, height * 0.827f));
            constantSector.setInitAngle(192.0f);
            // -112 degrees is the full scale: valueToAngle(8000) = -0.014 × 8000 = -112.
            constantSector.setCurrentAngle(-112.0f);
            constantSector.setColorID(getResources().getColor(R.color.hudWidgetsStatic1));
            constantSector.setup();
        }
    }

    /**
     * Static handler holding the view through a weak reference, so queued messages don't keep a
     * detached tacometer alive; once it is collected, messages are dropped.
     */
    private static class TacometerHandler extends Handler {
        private WeakReference<Tacometer> tacometerWeakReference;

        TacometerHandler(Tacometer tacometer) {
            this.tacometerWeakReference = new WeakReference<>(tacometer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tacometer tacometer = tacometerWeakReference.get();
            if (tacometer == null)
                return;
            // arg1 selects the message kind and msg.obj carries its payload: an Integer rpm for 2,
            // a Short gear for 4, a String hint for 5.
            switch (msg.arg1) {
                case 2:
                    tacometer.updateRPM((Integer) msg.obj);
                    break;
                case 4:
                    tacometer.updateGear((Short) msg.obj);
                    break;
                case 5:
                    switch ((String) msg.obj) {
                        case "up":
                            Log.d(TAG, "up");
                            // Outside these gear limits an up or down message changes nothing.
                            if (tacometer.gear < 6) {
                                tacometer.shiftUp = true;
                                tacometer.showShiftUp();
                            }
                            break;
                        case "down":
                            Log.d(TAG, "down");
                            if (tacometer.gear > 1) {
                                tacometer.shiftDown = true;
                                tacometer.showShiftDown();
                            }
                            break;
                        // Any hint other than "up" or "down" clears both flags and restores the
                        // plain gear label.
                        default:
                            Log.d(TAG, "right");
                            tacometer.showGearRight();
                            break;
                    }
                    break;
                default:
                    Log.d(TAG, "Unhandled msg: " + msg.arg1 + " , " + msg.obj);
            }
        }
    }

    private void showShiftUp(){
        shiftUp = true;
        shiftDown = false;
        // The label shows the target gear, e.g. gear 3 with an up hint displays 4.
        dynamicLabels[0].setText(String.valueOf(gear + 1));
    }

    private void showShiftDown(){
        shiftUp = false;
        shiftDown = true;
        dynamicLabels[0].setText(String.valueOf(gear - 1));
    }

    private void showGearRight(){
        shiftUp = false;
        shiftDown = false;
        if (gear == 0) {
            dynamicLabels[0].setText("-");
        } else {
            dynamicLabels[0].setText(String.valueOf(gear));
        }
    }

    private void updateGear(short newGear){
        gear = newGear;
        // While a hint is active, the label keeps the target gear; the new gear is only stored
        // until a message that is neither "up" nor "down" calls showGearRight.
        if (!shiftDown && !shiftUp) {
            if (gear == 0) {
                dynamicLabels[0].setText("-");
            } else {
                dynamicLabels[0].setText(String.valueOf(gear));
            }
        }
    }


    private void updateRPM(int newRPM){
        // Captures the values now on screen before the peaks advance, so the animation starts
        // where the gauge last was.
        int oldRpm = rpm;
        float oldMaxTempRpm = maxTempRPM;
        int oldMaxTravelRpm = maxTravelRPM;
        rpm = newRPM;
        updateMaxTravelRPM();
        updateMaxTempRPM();
        if (animated){
            if(valueAnimator.isRunning()){
                // end() snaps the running animation to its end values, which are the old values
                // captured above, so the new animation starts without a jump.
                valueAnimator.end();
            }
            PropertyValuesHolder rpmHolder = PropertyValuesHolder.ofInt(PROPERTY_RPM, oldRpm, rpm);
            PropertyValuesHolder maxTempRPMHolder = PropertyValuesHolder.ofFloat(PROPERTY_MAX_TEMP_RPM, oldMaxTempRpm, maxTempRPM);
            PropertyValuesHolder maxTravelRPMHolder = PropertyValuesHolder.ofInt(PROPERTY_MAX_TRAVEL_RPM, oldMaxTravelRpm, maxTravelRPM);
            valueAnimator.setValues(rpmHolder, maxTempRPMHolder, maxTravelRPMHolder);
            valueAnimator.start();
        }else{
            // Without animation the gauge goes straight to the new values.
            updateGauge(rpm, maxTempRPM, maxTravelRPM);
        }
    }

    private void updateMaxTempRPM() {
        // Example: peak 4000 and rpm 3000 give 3950; peak 3020 and rpm 3000 give 3000 instead of
        // 2970.
        if (maxTempRPM <= rpm)
            maxTempRPM = rpm;
        else {
            maxTempRPM -= tempStep;
            maxTempRPM = (maxTempRPM < rpm) ? rpm : maxTempRPM;
        }
    }

    private void updateMaxTravelRPM() {
        if (maxTravelRPM < rpm)
            maxTravelRPM = rpm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The up icon takes precedence; with neither flag set, no icon is drawn.
        if(shiftUp) {
            canvas.drawBitmap(shiftUpBitmap, imgSrcRect, imgDstRect, mPaint);
        }else if(shiftDown){
            canvas.drawBitmap(shiftDownBitmap, imgSrcRect, imgDstRect, mPaint);
        }
    }

    // Maps an rpm value to a sweep angle (-0.014 degrees per rpm)
    private float valueToAngle(float v) {
        // Example: 5000 rpm gives -70 degrees and 8000 gives the full-scale -112.
        return -1f*0.014f/1f*v;
    }
}
