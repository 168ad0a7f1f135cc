/*
 * Provides a base custom View for gauges that holds shared animation settings. The constructor
 * reads the animation-mode preference, then calls the setupHandler, initialize and setupRequests
 * hooks in that order. Because these hooks run inside the superclass constructor, subclass
 * overrides execute before the subclass's own field initializers.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

public class GaugeBase extends View {
    protected Handler handler;
    protected String name;

    protected ValueAnimator valueAnimator;

    protected float ratio = 1.0f;

    protected long valueInterval = 300;

    protected long lastTimeStamp=-1;

    protected boolean animated = false;

    protected ArrayList<Integer> requests;

    public GaugeBase(Context context, AttributeSet attrs) {
        super(context, attrs);


        int animMode = 1;
        // In the layout editor the preference store is skipped and mode 1 is kept.
        if (! isInEditMode()){
            animMode = Prefs.getInt("HSHUDAnimPref", 1);
        }


        // Modes 1 and 2 enable animation, and any other value turns it off.
        animated = (animMode == 1 || animMode == 2);

        setupHandler();
        initialize();
        setupRequests();

    }

    public Handler getHandler(){
        return handler;
    }

    public String getName(){
        return name;
    }

    public ArrayList<Integer> getRequests() {
        return requests;
    }

    protected void initialize(){
        valueAnimator = new ValueAnimator();
        // The duration is taken from valueInterval while this constructor runs, so it is 300 ms
        // unless a subclass changes the animator afterwards.
        valueAnimator.setDuration(valueInterval);
    }

    protected void setupHandler(){

    }

    protected void setupRequests(){
        requests = new ArrayList<Integer>();
    }

}
