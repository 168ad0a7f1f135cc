/*
 * Shows the latest aggressiveness reading, rounded, as an icon with a number. GaugeBase registers
 * the requested parameter ids and passes data messages to the handler. The handler forwards id 10
 * readings to updateAggressivenessValue, which stores the value, refreshes the text and
 * invalidates the view so onDraw paints the IconText. A size change stores the new bounds and
 * calls initialize, which rebuilds the IconText from the stored value, so the last reading
 * survives a resize.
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

public class AggressivenessMeter extends GaugeBase {
    private static final String TAG = "AggressMeter";

    /**
     * Last value received, kept as a double and rounded only for display, e.g. 42.6 shows as 43.
     */
    private double aggressiveness = 0;

    private int width, height;
    private IconText iconText;

    public AggressivenessMeter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        handler = new AggressivenessMeterHandler(this);
    }

    @Override
    protected void initialize() {
        // Each call builds a fresh IconText sized from the width and height fields, which stay 0
        // until onSizeChanged has run.
        iconText = new IconText();
        iconText.setRectF(new RectF(0, 0, width, height));
        iconText.setLayoutType(3);
        iconText.setColorID(getResources().getColor(R.color.hudWidgetsDynamic9));
        iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.aggressiveness_hud));
        iconText.setTextSize(getResources().getDimension(R.dimen.hud_label_3));
        iconText.setText(String.valueOf(Math.round(aggressiveness)));
        iconText.setup();

        super.initialize();
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();

        // aggressiveness parameter id
        requests.add(10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        iconText.setRectF(new RectF(0, 0, width, height));
        // Calling initialize after the new size is stored is what lays out the icon and text for
        // the new bounds.
        initialize();
    }

    private void updateAggressivenessValue(double val) {
        this.aggressiveness = val;
        iconText.setText(String.valueOf(Math.round(aggressiveness)));

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        iconText.drawIconText(canvas);
    }

    /**
     * Holds the meter only weakly, so a queued message does not keep a detached view alive; once
     * the meter is collected, messages are dropped.
     */
    private static class AggressivenessMeterHandler extends Handler {
        private WeakReference<AggressivenessMeter> aggressivenessMeterWeakReference;

        AggressivenessMeterHandler(AggressivenessMeter aggressivenessMeter) {
            this.aggressivenessMeterWeakReference = new WeakReference<>(aggressivenessMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AggressivenessMeter ag = aggressivenessMeterWeakReference.get();
            // Other parameter ids are ignored, and the payload must be a boxed Double for the cast
            // to succeed.
            if (ag != null && msg.arg1 == 10)
                ag.updateAggressivenessValue((double)msg.obj);

        }
    }
}
