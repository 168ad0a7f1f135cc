/*
 * Tints an ImageView passed in by the caller according to an integer level delivered with arg1 22.
 * It is not a View: callers take its Handler to post messages and its request list to learn which
 * id it handles. The handler passes obj to the update method, which applies a multiply colour
 * filter only when the level differs from the last one.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RiskLevelMeter {

    private static final String TAG = "RiskLevelMeter";
    /**
     * Holds only 22, the id the handler dispatches. It is returned by reference, so callers can
     * change it.
     */
    protected ArrayList<Integer> requests;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object, and that thread must have one.
     */
    private Handler handler;
    /**
     * Starts at -1, so the first level received always applies a filter.
     */
    private int lastRisklevel = -1;
    private ImageView indicator;

    public Handler getHandler() {
        return handler;
    }

    public ArrayList<Integer> getRequests() {
        return requests;
    }

    public RiskLevelMeter(ImageView indicator) {
        this.indicator = indicator;
        setupHandler();
        setupRequests();
    }

    private void setupHandler() {
        handler = new RiskLevelMeterHandler(this);
    }

    private void setupRequests() {
        requests = new ArrayList<>();
        requests.add(22);
    }

    //CHANGE Risk Level Image
    private void updateRiskLevleIndication(int risklevel) {
        if (lastRisklevel != risklevel) {
            lastRisklevel = risklevel;
            Log.d("Risk", "Change Risk Indication");
            switch (risklevel) {
                case 1:
                    // MULTIPLY scales each channel of the image by the filter colour, tinting it.
                    indicator.setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);// LIME
                    break;
                case 2:
                    indicator.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);// YELLOW
                    break;
                case 3:
                    indicator.setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);// RED
                    break;
                // Levels outside 1 to 3 get the same colour as level 1.
                default:
                    indicator.setColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);// LIME
            }
        }
    }

    private static class RiskLevelMeterHandler extends Handler {
        private WeakReference<RiskLevelMeter> riskLevelMeterWeakReference;

        RiskLevelMeterHandler(RiskLevelMeter riskLevelMeter) {
            riskLevelMeterWeakReference = new WeakReference<RiskLevelMeter>(riskLevelMeter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RiskLevelMeter riskLevelMeter = riskLevelMeterWeakReference.get();
            if (riskLevelMeter == null) return;
            switch (msg.arg1) {
                case 22:
                    // obj must be a boxed Integer. Other arg1 values are ignored.
                    riskLevelMeter.updateRiskLevleIndication((int) msg.obj);
                    break;
            }
        }
    }
}
