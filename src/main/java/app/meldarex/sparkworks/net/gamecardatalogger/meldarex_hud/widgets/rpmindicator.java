/*
 * Draws an RPM gauge as a bar that slides vertically over a background image, with the bar's top
 * margin standing for engine speed. Setup adds both images to the widget's RelativeLayout, takes
 * the travel range as the border dimension minus the bar height, and builds one reusable
 * animation. Each rpm message sets a target margin and restarts that animation, which eases the
 * bar from its current margin toward the target over 400 ms. The inherited layoutParams field is
 * shared by setup and the animation, and after setup it refers to the bar's parameters.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.WidgetBase;

import java.lang.ref.WeakReference;

public class rpmindicator extends WidgetBase {
    /**
     * The travel range in pixels: margin 0 stands for maxRpm and margin iBottom for zero rpm.
     */
    private int iBottom;
    private int rpm;
    private int position;
    private int maxRpm;

    private ImageView indicator; //indicator bar
    private Animation animation;

    @Override
    public void initialize(View v, String name, Context context) {

        super.initialize(v, name, context);
        SetupViews(context);

        mHandler = new RPMIndicatorHandler(this);
    }

    private void SetupViews(Context context){
        int iBorder = (int) context.getResources().getDimension(R.dimen.rpmindicator_cury);
        ImageView image = new ImageView(context);
        // This image is added before the bar, so the RelativeLayout draws the bar on top of it.
        image.setBackground(context.getResources().getDrawable(R.drawable.rpmindicator));
        ((RelativeLayout) thisLayout).addView(image);

        layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        image.requestLayout();

        //indicator bar
        indicator = new ImageView(context);
        indicator.setBackground(context.getResources().getDrawable(R.drawable.rpmbar));
        ((RelativeLayout) thisLayout).addView(indicator);
        layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.rpmindicator_indicatorheight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Subtracting the bar height keeps the bar inside the border at rpm 0: a border of 100 and
        // a bar of 10 give a range of 90.
        iBottom = iBorder - layoutParams.height;

        //init position
        maxRpm = context.getResources().getInteger(R.integer.rpmindicator_maxrpm);

        layoutParams.leftMargin = 0;
        // rpm is still 0 here, so the bar starts at the bottom of its range, at margin iBottom.
        position = (int)((1.0f - ((float) rpm / (float) maxRpm)) * iBottom);
        layoutParams.topMargin = position;
        indicator.requestLayout();

        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();

                // Each frame moves the bar by a fraction interpolatedTime of the remaining
                // distance, reading the current margin every time. The steps compound, and an
                // interpolatedTime of 1 lands exactly on position.
                layoutParams.topMargin = layoutParams.topMargin + (int)(((float)position - layoutParams.topMargin) * interpolatedTime);

                indicator.requestLayout();
            }
        };

        animation.setInterpolator(accelerateDecelerateInterpolator);
    }

    private static class RPMIndicatorHandler extends Handler
    {
        private final WeakReference<rpmindicator> mActivity;

        private RPMIndicatorHandler(rpmindicator activity) {
            mActivity = new WeakReference<rpmindicator>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            rpmindicator activity = mActivity.get();
            if (activity == null) return;

            switch (msg.arg1)
            {
                case 2: // rpm update
                    // msg.obj must be an Integer; any other boxed type throws ClassCastException.
                    activity.rpm = (Integer) msg.obj;
                    // With maxRpm 8000, a range of 90 and rpm 2000: (1 - 0.25) * 90 = 67.5, which
                    // the cast truncates to 67.
                    activity.position = (int)((1.0f-((float) activity.rpm / (float) activity.maxRpm)) * activity.iBottom);

                    activity.animation.setDuration(400);
                    // Restarting in the middle of a run continues from wherever the bar currently
                    // is, because each frame reads the current margin.
                    activity.indicator.startAnimation(activity.animation);
                    break;
                default:
                    Log.d("rpmindicator", "Unhandled msg: " + msg.arg1  + " , " + msg.obj);
                    break;
            }
        }
    }
}
