/*
 * Drives a speed arc gauge from speed messages. The nested handler passes each integer speed to
 * updateSpeed, which derives a slowly decaying recent peak and a running maximum. updateGauge then
 * turns the three values into sector sweeps, label text and a colour, and redraws. initialize
 * builds every sector and label from the view's width and height, so it must have run with a
 * nonzero height before any update arrives. When the inherited animated flag is set, the shared
 * value animator interpolates from the previous targets to the new ones and calls updateGauge on
 * each frame.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.CircularGauge;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.CircleSector;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Label;

import java.lang.ref.WeakReference;

public class Speedometer extends CircularGauge {

    private static final String TAG = "Speedometer";

    /**
     * These names link the holders built in updateSpeed to the reads in the animator listener, so
     * both sides must use the same strings.
     */
    private static final String PROPERTY_SPEED = "propertySpeed";
    private static final String PROPERTY_MAX_TEMP_SPEED = "propertyMaxTempSpeed";
    private static final String PROPERTY_MAX_TRAVEL_SPEED = "propertyMaxTravelSpeed";

    private int speed = 0;
    /**
     * Float so it can step down by tempStep; after updateMaxTempSpeed it is never below speed.
     */
    private float maxTempSpeed = 0;
    /**
     * Amount the recent peak drops on each speed update while it is above the current speed.
     */
    private float tempStep = 2;
    /**
     * Running maximum of every speed received; updateMaxTravelSpeed never lowers it.
     */
    private int maxTravelSpeed = 0;

    /**
     * Holds the gauge only weakly, so a queued message does not keep a detached view alive;
     * messages arriving after it has been collected are dropped.
     */
    private static class SpeedometerHandler extends Handler{
        WeakReference<Speedometer> speedometerWeakReference;

        SpeedometerHandler(Speedometer speedometer){
            speedometerWeakReference = new WeakReference<>(speedometer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Speedometer speedometer = speedometerWeakReference.get();
            if (speedometer == null) return;

            // Value 1 matches the request id added in setupRequests, and obj must then be a boxed
            // Integer or the cast throws ClassCastException.
            switch (msg.arg1){
                case 1:
                    speedometer.updateSpeed((int)msg.obj);
                    break;
                default:
                    Log.d(TAG, "Unhandled msg: " + msg.arg1 + " , " + msg.obj);
                    break;
            }
        }
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        handler = new SpeedometerHandler(this);
    }

    @Override
    protected void initialize(){
        super.initialize();

        // Skips all geometry while the view has no height, since ratio divides by it and every
        // radius and centre scales with it.
        if(height == 0) return;

        ratio = width/height;

        setupConstantSectors();
        setupConstantLabels();
        setupDynamicSectors();
        setupDynamicLabels();
        setupSeparators();

        // The frame listener is attached last, after the arrays that updateGauge writes into
        // exist.
        setupAnimator();
    }

    private void setupAnimator()
    {
        valueAnimator.addUpdateListener( animation -> {
            // Each frame reads the three interpolated values by name; speed and max travel come
            // from int holders and the peak from a float holder, so these casts must match the
            // holder types set in updateSpeed.
            updateGauge((int)animation.getAnimatedValue(PROPERTY_SPEED),
                    (float)animation.getAnimatedValue(PROPERTY_MAX_TEMP_SPEED),
                    (int)animation.getAnimatedValue(PROPERTY_MAX_TRAVEL_SPEED)
            );
        });
    }

    private void updateGauge(int speed, float maxTempSpeed, int maxTravelSpeed)
    {
        dynamicLabels[0].setText(String.valueOf(speed));

        // Sector 0 shows the current speed, sector 1 the decaying peak and sector 2 the travel
        // maximum, all sweeping from the same start angle.
        dynamicSectors[0].setCurrentAngle(valueToAngle((float) speed));
        dynamicSectors[1].setCurrentAngle(valueToAngle(maxTempSpeed));
        dynamicSectors[2].setCurrentAngle(valueToAngle(maxTravelSpeed));

        // Sector 3 keeps its fixed arc and only changes colour: above 140 it takes
        // hudWidgetsDynamic4, otherwise it returns to the hudWidgetsDynamic5 it was built with.
        dynamicSectors[3].setColorID((speed > 140)
                ? getResources().getColor(R.color.hudWidgetsDynamic4)
                : getResources().getColor(R.color.hudWidgetsDynamic5));

        invalidate();
    }

    @Override
    protected void setupRequests(){
        super.setupRequests();
        // Request id 1 is the same value that handleMessage dispatches to updateSpeed.
        requests.add(1);
    }

    private void setupSeparators(){
        separators = new CircleSector[3];

        for(int i=0; i<separators.length;i++){
            separators[i] = new CircleSector();
        }

        // Starts are 28 degrees apart, the sweep valueToAngle gives for 60 (60 × 210 / 450 = 28),
        // so from 192 they sit 0.2 above 164, 136 and 108, the 60, 120 and 180 marks.
        separators[0].setInitAngle(164.2f);
        separators[1].setInitAngle(136.2f);
        separators[2].setInitAngle(108.2f);

        for(CircleSector s : separators){//todo remove magic numbers
            s.setCenter(new PointF(width*0.764f, height*0.827f));
            s.setCurrentAngle(0.4f);
            s.setColorID(getResources().getColor(android.R.color.black));
            s.setRMin(height*0.457f);
            s.setRMax(height*0.726f);
            s.setup();
        }
    }

    private void setupDynamicLabels(){
        dynamicLabels = new Label[1];

        // The text starts as the stored speed and is replaced on each updateGauge call.
        dynamicLabels[0] = new Label( new PointF(width*0.661f,height*0.772f),
                String.valueOf(speed),
                getResources().getColor(R.color.hudWidgetsLabel),
                0,
                getResources().getDimension(R.dimen.hud_label_2));
    }

    private void setupDynamicSectors(){
        dynamicSectors = new CircleSector[4];

        for(int i=0; i<dynamicSectors.length;i++){
            dynamicSectors[i] = new CircleSector();
        }

        // Radii are fractions of height so the gauge scales with the view; sectors 1 and 2 reuse
        // the radial bands of the two constant sectors, so their sweeps are drawn over those
        // tracks.
        dynamicSectors[0].setRMin(height * 0.459f);
        dynamicSectors[0].setRMax(height * 0.640f);
        dynamicSectors[0].setColorID(getResources().getColor(R.color.hudWidgetsDynamic1));

        dynamicSectors[1].setRMin(height * 0.591f);
        dynamicSectors[1].setRMax(height * 0.646f);
        dynamicSectors[1].setColorID(getResources().getColor(R.color.hudWidgetsDynamic2));

        dynamicSectors[2].setRMin(height * 0.660f);
        dynamicSectors[2].setRMax(height * 0.692f);
        dynamicSectors[2].setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));

        dynamicSectors[3].setRMin(height * 0.704f);
        dynamicSectors[3].setRMax(height * 0.725f);
        dynamicSectors[3].setColorID(getResources().getColor(R.color.hudWidgetsDynamic5));

        // Every value arc starts empty, with zero sweep at 192 degrees, which is where
        // valueToAngle(0) lands.
        for(CircleSector s : dynamicSectors){//todo remove magic numbers
            s.setCenter(new PointF(width*0.764f, height*0.827f));
            s.setInitAngle(192f);
            s.setCurrentAngle(0f);
            s.setup();
        }

        // Sector 3 is overridden after the loop and set up again so its new angles apply; its
        // start of 122 lies 70 degrees from 192, the sweep for 150, and its end of 80 matches 240.
        dynamicSectors[3].setInitAngle(122f);
        dynamicSectors[3].setCurrentAngle(-42f);
        dynamicSectors[3].setup();
    }

    private void setupConstantLabels(){
        constantLabels = new Label[6];

        // Scale values from 0 to 240 in steps of 60, plus the unit; positions are fractions of
        // width and height so they follow the arc when the view resizes.
        constantLabels[0] = new Label(
                new PointF(width*0.11f, height*0.946f),
                "0",
                getResources().getColor(R.color.hudWidgetsLabel),
                1,
                getResources().getDimension(R.dimen.hud_label_1));

        constantLabels[1] = new Label(
                new PointF(width*0.126f,height*0.629f),
                "60",
                getResources().getColor(R.color.hudWidgetsLabel),
                1,
                getResources().getDimension(R.dimen.hud_label_1));

        constantLabels[2] = new Label(
                new PointF(width*0.294f, height*0.312f),
                "120",
                getResources().getColor(R.color.hudWidgetsLabel),
                7,
                getResources().getDimension(R.dimen.hud_label_1));

        constantLabels[3] = new Label(
                new PointF(width*0.561f, height*0.111f),
                "180",
                getResources().getColor(R.color.hudWidgetsLabel),
                7,
                getResources().getDimension(R.dimen.hud_label_1));

        constantLabels[4] = new Label(
                new PointF(width*0.816f, height*0.084f),
                "240",
                getResources().getColor(R.color.hudWidgetsLabel),
                8,
                getResources().getDimension(R.dimen.hud_label_1));

        constantLabels[5] = new Label(
                new PointF(width*0.661f, height*0.931f),
                "km/h",
                getResources().getColor(R.color.hudWidgetsLabel),
                6,
                getResources().getDimension(R.dimen.hud_label_1));
    }

    private void setupConstantSectors(){
        constantSectors = new CircleSector[2];

        for(int i=0; i<constantSectors.length;i++){
            constantSectors[i] = new CircleSector();
        }

        constantSectors[0].setRMin(height * 0.591f);
        constantSectors[0].setRMax(height * 0.646f);

        constantSectors[1].setRMin(height * 0.660f);
        constantSectors[1].setRMax(height * 0.692f);

        for(CircleSector s : constantSectors){//todo remove magic numbers
            s.setCenter(new PointF(width*0.764f, height*0.827f));
            s.setInitAngle(192f);
            // A -112 degree sweep equals valueToAngle(240), so the static tracks end at the 240
            // mark.
            s.setCurrentAngle(-112f);
            s.setColorID(getResources().getColor(R.color.hudWidgetsStatic1));
            s.setup();
        }
    }

    private void updateSpeed(int newSpeed){

        updateInterval();

        // Previous targets are captured before the fields change, so the animation starts from
        // where the last one was heading.
        int oldSpeed = speed;
        float oldMaxTemp = maxTempSpeed;
        int oldMaxTravel = maxTravelSpeed;
        speed = newSpeed;

        updateMaxTempSpeed();
        updateMaxTravelSpeed();

        if(animated){
            if(valueAnimator.isRunning()){
                // end() jumps a running animation to its final values and fires the listener once
                // more, so the previous target is shown before the holders are replaced.
                valueAnimator.end();
            }

            PropertyValuesHolder propertyHolderSpeed
                    = PropertyValuesHolder.ofInt(PROPERTY_SPEED, oldSpeed, speed);

            PropertyValuesHolder propertyHolderMaxTemp
                    = PropertyValuesHolder.ofFloat(PROPERTY_MAX_TEMP_SPEED, oldMaxTemp, maxTempSpeed);

            PropertyValuesHolder propertyHolderMaxTravel
                    = PropertyValuesHolder.ofInt(PROPERTY_MAX_TRAVEL_SPEED, oldMaxTravel, maxTravelSpeed);

            valueAnimator.setValues(propertyHolderSpeed, propertyHolderMaxTemp, propertyHolderMaxTravel);
            valueAnimator.start();

        }
        else{
            // Without animation the gauge jumps straight to the new values.
            updateGauge(speed, maxTempSpeed, maxTravelSpeed);
        }
    }

    /**
     * While the speed is lower, the peak falls by tempStep per update and snaps to the speed once
     * within 2; a higher speed raises it at once. For example, with a peak of 96 and a speed of
     * 90, the peak goes to 94, then 92, then to 90, because 90 < 92.
     */
    private void updateMaxTempSpeed(){
        if (maxTempSpeed > speed){
            maxTempSpeed -= tempStep;
            maxTempSpeed = ((maxTempSpeed < (speed + 2))) ? speed : maxTempSpeed;
        }
        else{
            maxTempSpeed = speed;
        }
    }

    private void updateMaxTravelSpeed(){
        // An equal speed also assigns, which changes nothing; nothing in this method ever resets
        // the maximum.
        if (speed >= maxTravelSpeed){
            maxTravelSpeed = speed;
        }
    }

    /**
     * Linear map at -210/450 degrees per unit: 0 → 0, 90 → -42, 240 → -112, 450 → -210.
     */
    private float valueToAngle(float value){
        return (value*(-210.0f/450.0f));
    }
}
