/*
 * Shows a timed driving hint overlay (text plus icon) and optionally its sound, driven by messages
 * sent to the handler from getHintsManagerHandler(). The handler keeps only a weak reference to
 * the manager, drops messages whose arg1 is not 8, and maps msg.what 0 to 3 to the shift, brake,
 * acceleration and cruising hints, with msg.obj carrying a Long millisecond timestamp. Each hint
 * type is rate-limited against its own last accepted timestamp. An accepted hint fills the views,
 * makes the frame visible, asks MyAudioManager for the matching sound and schedules the frame to
 * hide again after the configured duration.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.pixplicity.easyprefs.library.Prefs;

import java.lang.ref.WeakReference;

public class HintsManager {

    private MyAudioManager myAudioManager;
    private FrameLayout hints;
    private TextView tip;
    private ImageView tipImage;
    /**
     * Last accepted timestamp per hint type, in milliseconds; starting at 0 lets the first hint of
     * each type pass the 25000 ms throttle.
     */
    private long shiftHint = 0, accelerationHint = 0, brakeHint = 0, cruisingHint = 0;
    private Handler mHandler;
    private HintsManagerHandler hintsManagerHandler;
    private boolean hintsSound = true;
    private long hintsDuration = 2500;

    public HintsManagerHandler getHintsManagerHandler() {
        return hintsManagerHandler;
    }

    public HintsManager(MyAudioManager myAudioManager, FrameLayout hints) {
        this.myAudioManager = myAudioManager;
        this.hints = hints;
        tip = (TextView) hints.findViewById(R.id.tip);
        tipImage = (ImageView) hints.findViewById(R.id.tipImage);
        // Created without a Looper, so it binds to the constructing thread's looper; the hide
        // runnable runs there and touches views, so construction should happen on the UI thread.
        mHandler = new Handler();
        hintsManagerHandler = new HintsManagerHandler(this);

        // Only a stored value of 2 turns hint sounds on; any other int silences them, and a
        // missing preference defaults to 2 (on).
        hintsSound = (Prefs.getInt("HSHintsPref", 2) == 2);
        hintsDuration = Prefs.getLong("HSHintDurPref", 2500);
    }

    private void showShiftUpHint(long shiftHint, int hintType) {
        // Drops hints less than 25 s after the last accepted one of the same type, e.g. last
        // 80000, new 100000 gives 20000 and is ignored, while 105000 gives 25000 and is shown.
        if ((shiftHint - this.shiftHint) < 25000) {
            return;
        }
        this.shiftHint = shiftHint;
        // Whole seconds since the event, truncated by integer division, e.g. an event 12900 ms ago
        // shows 12.
        long ttime = (System.currentTimeMillis() - shiftHint) / 1000;
        tip.setText(hints.getResources().getString(R.string.ShiftHint, ttime));
        tipImage.setImageResource(R.drawable.shift_up_warning);
        startDelayedDisappear(hintType);
    }

    private void showAccelerationHint(long accelerationHint, int hintType) {
        if ((accelerationHint - this.accelerationHint) < 25000) {
            return;
        }
        this.accelerationHint = accelerationHint;
        long time = (System.currentTimeMillis() - accelerationHint) / 1000;
        tip.setText(hints.getResources().getString(R.string.AccelHint, time));
        tipImage.setImageResource(R.drawable.abrupt_acceleration_warning);
        startDelayedDisappear(hintType);
    }

    private void showBrakeHint(long brakeHint, int hintType) {
        if ((brakeHint - this.brakeHint) < 25000) {
            return;
        }
        this.brakeHint = brakeHint;
        long stime = (System.currentTimeMillis() - brakeHint) / 1000;
        tip.setText(hints.getResources().getString(R.string.BrakeHint, stime));
        tipImage.setImageResource(R.drawable.braking_warning);
        startDelayedDisappear(hintType);
    }

    private void showCruisingHint(long cruisingHint, int hintType) {
        if ((cruisingHint - this.cruisingHint) < 25000) {
            return;
        }
        this.cruisingHint = cruisingHint;
        long ctime = (System.currentTimeMillis() - cruisingHint) / 1000;
        tip.setText(hints.getResources().getString(R.string.CruisingHint, ctime));
        tipImage.setImageResource(R.drawable.poor_cruising_warning);
        startDelayedDisappear(hintType);
    }

    /**
     * Each call removes hides queued by earlier hints, then queues its own hide.
     */
    private void startDelayedDisappear(int hintType) {
        hints.setVisibility(View.VISIBLE);
        if (hintsSound) {
            myAudioManager.playHintSound(hintType);
        }
        mHandler.removeCallbacksAndMessages(null);
        // Because earlier hides were just removed, a new hint arriving 2000 ms into a 2500 ms
        // display stays visible for a full hintsDuration from now.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                hints.setVisibility(View.INVISIBLE);
            }
        }, hintsDuration);
    }

    public static class HintsManagerHandler extends Handler {
        /**
         * A weak reference lets the manager be garbage collected while messages are still queued;
         * messages arriving after that are dropped.
         */
        private WeakReference<HintsManager> hintsManagerWeakReference;

        HintsManagerHandler(HintsManager hintsManager) {
            hintsManagerWeakReference = new WeakReference<>(hintsManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HintsManager hintsManager = hintsManagerWeakReference.get();
            if (hintsManager == null) return;
            // Messages whose arg1 is not 8 are ignored whatever their what value.
            if (msg.arg1 != 8) return;
            // msg.what picks the hint and is also passed on as the sound type, matching the 0 to 3
            // cases of MyAudioManager.playHintSound; msg.obj must be a Long or the cast throws.
            switch (msg.what) {
                case 0:
                    hintsManager.showShiftUpHint((Long) msg.obj, msg.what);
                    break;
                case 1:
                    hintsManager.showBrakeHint((Long) msg.obj, msg.what);
                    break;
                case 2:
                    hintsManager.showAccelerationHint((Long) msg.obj, msg.what);
                    break;
                case 3:
                    hintsManager.showCruisingHint((Long) msg.obj, msg.what);
                    break;
            }
        }
    }
}
