/*
 * Shows the latest eco score, rounded, with one of four icons chosen by score band. GaugeBase
 * collects the requested ids and passes data messages to the handler, which forwards id 7 readings
 * to updateEcoscoreValue. That method stores the score, updates the text and icon, and invalidates
 * so onDraw paints the IconText. onSizeChanged stores the new size and calls initialize, which
 * rebuilds the IconText from the stored score and the icon for its band.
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

public class EcoscoreMeter extends GaugeBase {
    private static final String TAG = "EcoscoreMeter";

    /**
     * Last score received; it drives both the rounded text and the choice of icon band.
     */
    private double ecoscore = 0;

    private int width, height;
    private IconText iconText;

    public EcoscoreMeter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupHandler() {
        handler = new EcoscoreMeterHandler(this);
    }

    @Override
    protected void initialize() {
        iconText = new IconText();
        iconText.setRectF(new RectF(0, 0, width, height));
        iconText.setLayoutType(3);
        iconText.setColorID(getResources().getColor(R.color.hudWidgetsDynamic7));
        iconText.setTextSize(getResources().getDimension(R.dimen.hud_label_3));
        iconText.setText(String.valueOf(Math.round(ecoscore)));

        // The icon is picked here, before setup() runs, so the newly built IconText already has
        // its image when it is set up.
        updateEcoscoreBitmap();

        iconText.setup();

        super.initialize();
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();

        // ecoscore parameter id
        requests.add(7);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        iconText.setRectF(new RectF(0, 0, width, height));
        initialize();
    }

    /**
     * Each band includes its upper bound: up to 25 gives icon 1, above 25 up to 50 icon 2, above
     * 50 up to 75 icon 3, anything higher icon 4. For example 60 picks ecoscore_3_hud, and exactly
     * 25.0 still picks ecoscore_1_hud. Every call decodes the chosen drawable again.
     */
    private void updateEcoscoreBitmap() {
        if (ecoscore <= 25) {
            iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ecoscore_1_hud));
        } else if (ecoscore <= 50) {
            iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ecoscore_2_hud));
        } else if (ecoscore <= 75) {
            iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ecoscore_3_hud));
        } else {
            iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ecoscore_4_hud));
        }
    }

    /**
     * Runs for every id 7 message, and the icon is decoded again even when the band has not
     * changed.
     */
    private void updateEcoscoreValue(double val) {
        this.ecoscore = val;
        iconText.setText(String.valueOf(Math.round(ecoscore)));
        updateEcoscoreBitmap();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        iconText.drawIconText(canvas);
    }


    /**
     * Holds the meter only weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class EcoscoreMeterHandler extends Handler {
        private WeakReference<EcoscoreMeter> ecoscoreMeterWeakReference;

        EcoscoreMeterHandler(EcoscoreMeter ecoscoreMeter) {
            this.ecoscoreMeterWeakReference = new WeakReference<>(ecoscoreMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EcoscoreMeter ec = ecoscoreMeterWeakReference.get();
            // Only id 7 is handled, and its payload is cast to Double.
            if (ec != null && msg.arg1 == 7)
                ec.updateEcoscoreValue((double)msg.obj);

        }
    }
}
