/*
 * Shows one integer count next to an icon, set either by messages whose arg1 is 20 or by calling
 * updateOptimalShiftUps directly. OptimalShiftUpMeterHandler holds the view weakly and forwards
 * the integer in obj. The update method stores the count, changes the text and invalidates.
 * onSizeChanged saves the new size, rebuilds the IconText to fill the view and redraws.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.GaugeBase;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.IconText;

import java.lang.ref.WeakReference;

public class OptimalShiftUpMeter extends GaugeBase {

    private int optimalShifts = 0;
    private int width, height;
    private IconText iconText;

    public OptimalShiftUpMeter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        handler = new OptimalShiftUpMeterHandler(this);
    }

    @Override
    protected void initialize() {
        iconText = new IconText();
        // The rectangle uses the size saved by onSizeChanged. The current optimalShifts value is
        // reused, so a rebuild keeps the shown count.
        iconText.setRectF(new RectF(0.0f, 0.0f, width, height));
        iconText.setLayoutType(3);
        iconText.setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));
        iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.shift_up_icon_hud));
        iconText.setTextSize(getResources().getDimension(R.dimen.hud_label_4));
        iconText.setText(String.valueOf(optimalShifts));
        iconText.setup();
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();
        // Request 20 matches the single case in OptimalShiftUpMeterHandler.
        requests.add(20);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        iconText.setRectF(new RectF(0.0f, 0.0f, width, height));
        initialize();
        // Requests a redraw so the rebuilt IconText appears at the new size.
        invalidate();
    }

    /**
     * Being public, it can be called on the view's thread without a message. It dereferences
     * iconText, so initialize must have run first.
     */
    public void updateOptimalShiftUps(int optimalShiftsValue) {
        optimalShifts = optimalShiftsValue;
        iconText.setText(String.valueOf(optimalShifts));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        iconText.drawIconText(canvas);
    }

    private static class OptimalShiftUpMeterHandler extends Handler {
        private WeakReference<OptimalShiftUpMeter> optimalShiftUpMeterWeakReference;

        OptimalShiftUpMeterHandler(OptimalShiftUpMeter optimalShiftUpMeter) {
            optimalShiftUpMeterWeakReference = new WeakReference<OptimalShiftUpMeter>(optimalShiftUpMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OptimalShiftUpMeter optimalShiftUpMeter = optimalShiftUpMeterWeakReference.get();
            if (optimalShiftUpMeter == null) return;
            switch (msg.arg1) {
                case 20:
                    // obj must be a boxed Integer. Any other arg1 falls through with no action.
                    optimalShiftUpMeter.updateOptimalShiftUps((int) msg.obj);
                    break;
            }
        }
    }
}
