/*
 * Shows an experience-point count as an icon with text, all drawn by one IconText that fills the
 * view. initialize builds the IconText from resources and the current xp. onSizeChanged records
 * the new size and rebuilds it. XPMeterHandler forwards message 18 to updateXP, which rewrites the
 * text and redraws.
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

public class XPMeter extends GaugeBase {
    /**
     * This class's own size fields, set only in onSizeChanged; they are 0 until then, so an
     * IconText built earlier gets an empty rect.
     */
    private int width, height;
    private IconText iconText;
    private int xp = 0;

    public XPMeter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /*****
     * custom widget must override this method to initialize the handler
     *****/
    @Override
    protected void setupHandler() {
        handler = new XPMeterHandler(this);
    }

    @Override
    protected void initialize(){
        // Builds a fresh IconText from the current xp each call, so a rebuild after a resize keeps
        // the displayed value.
        iconText = new IconText();
        iconText.setRectF(new RectF(0,0,width,height));
        iconText.setLayoutType(3);
        iconText.setColorID(getResources().getColor(R.color.hudWidgetsDynamic3));
        iconText.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.xp_hud));
        iconText.setTextSize(getResources().getDimension(R.dimen.hud_label_4));
        iconText.setText(String.valueOf(xp));
        iconText.setup();
        super.initialize();
    }

    @Override
    protected void setupRequests(){
        super.setupRequests();
        // Code 18 is the only arg1 value XPMeterHandler acts on.
        requests.add(18);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // iconText must already exist here; initialize then replaces it with one built for the new
        // size.
        iconText.setRectF(new RectF(0,0,width,height));
        initialize();
        invalidate();
    }

    private void updateXP(int newXP){
        xp = newXP;
        iconText.setText(String.valueOf(xp));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        iconText.drawIconText(canvas);
    }

    /**
     * The weak reference stops queued messages from holding the view; any arg1 other than 18 is
     * ignored.
     */
    private static class XPMeterHandler extends Handler {//Threads warning we recommend you to make this as static
        private WeakReference<XPMeter> xpMeterWeakReference;

        XPMeterHandler(XPMeter xpMeter) {
            this.xpMeterWeakReference = new WeakReference<>(xpMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            XPMeter xpMeter = xpMeterWeakReference.get();
            if (xpMeter == null) return;
            switch (msg.arg1) {
                case 18:
                    // Unboxes the Integer payload carrying the new xp.
                    xpMeter.updateXP((int)msg.obj);
                    break;
            }
        }
    }
}
