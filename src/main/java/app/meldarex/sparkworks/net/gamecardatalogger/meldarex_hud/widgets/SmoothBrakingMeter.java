/*
 * Displays one integer beside an icon and refreshes it from messages whose arg1 is 21.
 * SmoothBrakingMeterHandler keeps only a weak reference to the view and hands obj to
 * updateSmoothBrakes, which sets the text and invalidates. Each size change stores the dimensions
 * and rebuilds the IconText so its rectangle covers the whole view. The IconText is drawn after
 * the base class in onDraw, so it appears on top.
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

public class SmoothBrakingMeter extends GaugeBase {

    private int smoothBrakes = 0;
    private int width, height;
    private IconText iconText;

    public SmoothBrakingMeter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs setup here so the handler and IconText exist before the first resize or message.
        // Width and height are still zero at this point.
        setupHandler();
        initialize();
    }

    @Override
    protected void setupHandler() {
        handler = new SmoothBrakingMeterHandler(this);
    }

    @Override
    protected void initialize() {
        iconText = new IconText();
        // The IconText is recreated on every call, carrying over smoothBrakes, so a resize does
        // not reset the value shown.
        iconText.setRectF(new RectF(0.0f, 0.0f, width, height));
        iconText.setLayoutType(3);
        iconText.setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));
        iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.braking_icon_hud));
        iconText.setTextSize(getResources().getDimension(R.dimen.hud_label_4));
        iconText.setText(String.valueOf(smoothBrakes));
        iconText.setup();
        super.initialize();
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();
        // Request 21 is the id SmoothBrakingMeterHandler dispatches to updateSmoothBrakes.
        requests.add(21);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        iconText.setRectF(new RectF(0.0f, 0.0f, width, height));
        // Rebuilds the IconText at the new size, since it was first built at zero size.
        initialize();
    }

    private void updateSmoothBrakes(int smoothBrakesValue) {
        smoothBrakes = smoothBrakesValue;
        iconText.setText(String.valueOf(smoothBrakes));
        // Invalidating schedules onDraw, which draws the new text.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        iconText.drawIconText(canvas);
    }

    private static class SmoothBrakingMeterHandler extends Handler {
        private WeakReference<SmoothBrakingMeter> smoothBrakingMeterWeakReference;

        SmoothBrakingMeterHandler(SmoothBrakingMeter smoothBrakingMeter) {
            smoothBrakingMeterWeakReference = new WeakReference<SmoothBrakingMeter>(smoothBrakingMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SmoothBrakingMeter smoothBrakingMeter = smoothBrakingMeterWeakReference.get();
            if (smoothBrakingMeter == null) {
                return;
            }
            switch (msg.arg1) {
                case 21:
                    // obj must be a boxed Integer. Any other arg1 has no effect.
                    smoothBrakingMeter.updateSmoothBrakes((int) msg.obj);
                    break;
            }
        }
    }
}
