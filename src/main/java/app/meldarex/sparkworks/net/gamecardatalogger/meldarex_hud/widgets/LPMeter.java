/*
 * Shows one integer next to an icon and updates it from messages whose arg1 is 19. LPMeterHandler
 * holds the view weakly and passes obj to updateLP, which replaces the text and requests a redraw.
 * onSizeChanged stores the new size and rebuilds the IconText so it fills the view.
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

public class LPMeter extends GaugeBase {

    private int lp = 0;
    private int width, height;
    private IconText iconText;

    public LPMeter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Called here so the handler and IconText exist before any resize or message arrives. At
        // this point width and height are still zero.
        setupHandler();
        initialize();
    }

    @Override
    protected void setupHandler() {
        handler = new LPMeterHandler(this);
    }

    @Override
    protected void initialize() {
        iconText = new IconText();
        // A new IconText is built on every call, and it reuses the current lp, so a resize keeps
        // the shown value.
        iconText.setRectF(new RectF(0.0f, 0.0f, width, height));
        iconText.setLayoutType(3);
        iconText.setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));
        iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.lp_hud));
        iconText.setTextSize(getResources().getDimension(R.dimen.hud_label_4));
        iconText.setText(String.valueOf(lp));
        iconText.setup();
        super.initialize();
    }

    @Override
    protected void setupRequests() {
        super.setupRequests();
        // Request 19 is the one case LPMeterHandler dispatches.
        requests.add(19);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        iconText.setRectF(new RectF(0.0f, 0.0f, width, height));
        // Rebuilds the IconText at the real size, since the constructor built it at zero size.
        initialize();
    }

    private void updateLP(int lpValue) {
        lp = lpValue;
        iconText.setText(String.valueOf(lp));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        iconText.drawIconText(canvas);
    }

    private static class LPMeterHandler extends Handler {
        private WeakReference<LPMeter> lpMeterWeakReference;

        LPMeterHandler(LPMeter lpMeter) {
            lpMeterWeakReference = new WeakReference<LPMeter>(lpMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LPMeter lpMeter = lpMeterWeakReference.get();
            if (lpMeter == null) return;
            switch (msg.arg1) {
                case 19:
                    // obj must be a boxed Integer. Any other arg1 is ignored without logging.
                    lpMeter.updateLP((int) msg.obj);
                    break;
            }
        }
    }
}
