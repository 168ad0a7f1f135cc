/*
 * Renders a speed arc gauge that updates from speed messages. A handler that holds the view weakly
 * passes each integer speed to updateSpeed. updateSpeed keeps a decaying recent peak and a running
 * maximum. updateGauge turns the three values into sector sweeps of one degree per unit, label
 * text and a colour. initialize lays out every arc and label as fractions of the view's width and
 * height, with text sizes converted from scaled pixels, and needs a nonzero height before updates
 * arrive. With the inherited animated flag set, the shared value animator interpolates from the
 * old targets to the new ones on each frame.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.CircularGauge;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.CircleSector;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Label;

import java.lang.ref.WeakReference;

public class SpeedometerV2 extends CircularGauge {

    private static final String TAG = "Speedometer";

    /**
     * updateSpeed builds its holders under these names and the animator listener reads them back,
     * so the strings on both sides must match.
     */
    private static final String PROPERTY_SPEED = "propertySpeed";
    private static final String PROPERTY_MAX_TEMP_SPEED = "propertyMaxTempSpeed";
    private static final String PROPERTY_MAX_TRAVEL_SPEED = "propertyMaxTravelSpeed";

    private int speed = 0;
    /**
     * Decaying recent peak; updateMaxTempSpeed keeps it at or above speed.
     */
    private float maxTempSpeed = 0;
    /**
     * Drop applied to the peak on each update while the speed is below it.
     */
    private float tempStep = 2;
    /**
     * Highest speed received so far; it only ever rises.
     */
    private int maxTravelSpeed = 0;

    /**
     * The weak reference lets the view be collected while messages are still queued; once that
     * happens, the messages are ignored.
     */
    private static class SpeedometerHandler extends Handler{
        WeakReference<SpeedometerV2> speedometerWeakReference;

        SpeedometerHandler(SpeedometerV2 speedometer){
            speedometerWeakReference = new WeakReference<>(speedometer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SpeedometerV2 speedometer = speedometerWeakReference.get();
            if (speedometer == null) return;

            // Only arg1 == 1, the request id registered in setupRequests, is handled, and its obj
            // must be a boxed Integer.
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

    public SpeedometerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        // Installs this class's dispatcher so incoming speed messages reach updateSpeed.
        handler = new SpeedometerHandler(this);
    }

    @Override
    protected void initialize(){
        super.initialize();

        // Without a height, the ratio division and all height-scaled radii are meaningless, so
        // layout waits for a measured view.
        if(height == 0) return;

        ratio = width/height;

        setupConstantSectors();
        setupConstantLabels();
        setupDynamicSectors();
        setupDynamicLabels();
        setupSeparators();

        // Runs after the sector and label arrays exist, because the listener writes into them.
        setupAnimator();
    }

    private void setupAnimator()
    {
        valueAnimator.addUpdateListener( animation -> {
            // The casts must match the holder types: int for speed and max travel, float for the
            // peak.
            updateGauge((int)animation.getAnimatedValue(PROPERTY_SPEED),
                    (float)animation.getAnimatedValue(PROPERTY_MAX_TEMP_SPEED),
                    (int)animation.getAnimatedValue(PROPERTY_MAX_TRAVEL_SPEED)
            );
        });
    }

    private void updateGauge(int speed, float maxTempSpeed, int maxTravelSpeed)
    {
        dynamicLabels[0].setText(String.valueOf(speed));

        // The sweep is simply the negated value at one degree per unit, so 90 gives -90.
        dynamicSectors[0].setCurrentAngle(-speed);
        dynamicSectors[1].setCurrentAngle(-maxTempSpeed);
        dynamicSectors[2].setCurrentAngle(-maxTravelSpeed);

        // Only the colour of the fixed outer arc reacts to speed: it uses hudWidgetsDynamic4 above
        // 140 and is otherwise reset to hudWidgetsDynamic5.
        dynamicSectors[3].setColorID((speed > 140)
                ? getResources().getColor(R.color.hudWidgetsDynamic4)
                : getResources().getColor(R.color.hudWidgetsDynamic5));

        invalidate();
    }

    @Override
    protected void setupRequests(){
        super.setupRequests();
        // Id 1 pairs with the case 1 branch in handleMessage.
        requests.add(1);
    }

    private void setupSeparators(){
        separators = new CircleSector[3];

        for(int i=0; i<separators.length;i++){
            separators[i] = new CircleSector();
        }

        // The three marks lie 27.5 degrees apart, as thin 0.4 degree black wedges that cross the
        // whole radial band.
        separators[0].setInitAngle(162.7f);//todo remove magic numbers?
        separators[1].setInitAngle(135.2f);
        separators[2].setInitAngle(107.7f);

        for(CircleSector s : separators){
            s.setCenter(new PointF(width*0.700f, height*0.850f));
            s.setCurrentAngle(0.4f);
            s.setColorID(getResources().getColor(android.R.color.black));
            s.setRMin(height*0.490f);
            s.setRMax(height*0.730f);
            s.setup();
        }
    }

    private void setupDynamicLabels(){
        dynamicLabels = new Label[1];

        // Both the position and the size track the display: TypedValue converts 85 sp to pixels
        // with the current display metrics, including the user's font scale.
        dynamicLabels[0] = new Label( new PointF(width*0.600f,height*0.8f),
                String.valueOf(100),
                getResources().getColor(R.color.hudWidgetsLabel),
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 85f, getResources().getDisplayMetrics()));
    }

    private void setupDynamicSectors(){
        dynamicSectors = new CircleSector[4];

        for(int i=0; i<dynamicSectors.length;i++){
            dynamicSectors[i] = new CircleSector();
        }

        // Sectors 1 and 2 share radial bands with the two constant sectors, so they fill those
        // tracks as values rise.
        dynamicSectors[0].setRMin(height * 0.500f);
        dynamicSectors[0].setRMax(height * 0.556f);
        dynamicSectors[0].setColorID(getResources().getColor(R.color.hudWidgetsDynamic1));

        dynamicSectors[1].setRMin(height * 0.586f);
        dynamicSectors[1].setRMax(height * 0.636f);
        dynamicSectors[1].setColorID(getResources().getColor(R.color.hudWidgetsDynamic2));

        dynamicSectors[2].setRMin(height * 0.650f);
        dynamicSectors[2].setRMax(height * 0.680f);
        dynamicSectors[2].setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));

        dynamicSectors[3].setRMin(height * 0.700f);
        dynamicSectors[3].setRMax(height * 0.720f);
        dynamicSectors[3].setColorID(getResources().getColor(R.color.hudWidgetsDynamic5));

        // All value arcs start from 210 degrees with zero sweep, so nothing shows before the first
        // update.
        for(CircleSector s : dynamicSectors){
            s.setCenter(new PointF(width*0.700f, height*0.850f));
            s.setInitAngle(210f);//todo remove magic numbers?
            s.setCurrentAngle(0f);
            s.setup();
        }

        // Sector 3 is reconfigured after the shared loop, with setup called again, giving it a
        // fixed 40 degree arc from 120 down to 80.
        dynamicSectors[3].setInitAngle(120f);//todo remove magic numbers?
        dynamicSectors[3].setCurrentAngle(-40f);
        dynamicSectors[3].setup();
    }

    private void setupConstantLabels(){
        constantLabels = new Label[6];

        // Each scale label is sized at 20 sp and converted to pixels for the current display.
        constantLabels[0] = new Label(
                new PointF(width*0.100f, height*0.970f),
                "0",
                getResources().getColor(R.color.hudWidgetsLabel),
                7,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));

        constantLabels[1] = new Label(
                new PointF(width*0.100f,height*0.662f),
                "60",
                getResources().getColor(R.color.hudWidgetsLabel),
                7,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));

        constantLabels[2] = new Label(
                new PointF(width*0.250f, height*0.350f),
                "120",
                getResources().getColor(R.color.hudWidgetsLabel),
                7,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));

        constantLabels[3] = new Label(
                new PointF(width*0.470f, height*0.130f),
                "180",
                getResources().getColor(R.color.hudWidgetsLabel),
                6,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));

        constantLabels[4] = new Label(
                new PointF(width*0.770f, height*0.110f),
                "240",
                getResources().getColor(R.color.hudWidgetsLabel),
                8,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));

        constantLabels[5] = new Label(
                new PointF(width*0.600f, height*0.950f),
                "km/h",
                getResources().getColor(R.color.hudWidgetsLabel),
                6,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));
    }

    private void setupConstantSectors(){
        constantSectors = new CircleSector[2];

        for(int i=0; i<constantSectors.length;i++){
            constantSectors[i] = new CircleSector();
        }

        constantSectors[0].setRMin(height * 0.586f);
        constantSectors[0].setRMax(height * 0.636f);

        constantSectors[1].setRMin(height * 0.650f);
        constantSectors[1].setRMax(height * 0.680f);

        for(CircleSector s : constantSectors){
            s.setCenter(new PointF(width*0.700f, height*0.850f));
            s.setInitAngle(190f);//todo remove magic numbers?
            // The static tracks sweep 110 degrees from 190, ending at 80 degrees.
            s.setCurrentAngle(-110f);
            s.setColorID(getResources().getColor(R.color.hudWidgetsStatic1));
            s.setup();
        }
    }

    /**
     * Records the previous targets, updates speed, peak and maximum in that order, then animates
     * or draws directly.
     */
    private void updateSpeed(int newSpeed){

        updateInterval();

        // Old values are read before any field changes, so they become the animation's start
        // points.
        int oldSpeed = speed;
        float oldMaxTemp = maxTempSpeed;
        int oldMaxTravel = maxTravelSpeed;
        speed = newSpeed;

        updateMaxTempSpeed();
        updateMaxTravelSpeed();

        if(animated){
            if(valueAnimator.isRunning()){
                // Ending a running animation snaps it to its final frame before the new value
                // holders are installed.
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
     * When the speed drops, the peak steps down by 2 and snaps to the speed once within 2;
     * otherwise it jumps to the speed. For example, from a peak of 100 at a speed of 95, it goes
     * to 98, then to 95, because 96 < 97.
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

    /**
     * Keeps the highest speed seen; a lower speed leaves it unchanged.
     */
    private void updateMaxTravelSpeed(){
        if (speed >= maxTravelSpeed){
            maxTravelSpeed = speed;
        }
    }
}
