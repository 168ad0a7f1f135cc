/*
 * Places a centred TextView, filling the widget's RelativeLayout, in a font loaded from assets.
 * Its text is a string resource named after the widget plus "_text", formatted with the speed. The
 * text size is restored from shared preferences, rescaled on each resize in proportion to width
 * and saved back. DigitalSpeedometerHandler applies speed updates sent with arg1 1.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.WidgetBase;

import java.lang.ref.WeakReference;

/*
    Digital speedometer widget: shows the current speed as text.
 */
public class digitalspeedometer extends WidgetBase {

    private int speed;
    private TextView digitalSpeed;
    private Typeface textFont;
    private int initialWidth;
    private float textSize, initialTextSize;

    @Override
    public void initialize(View view, String itemName, Context context) {
        super.initialize(view, itemName, context);
        // The font is loaded before setupViews, which applies it to the TextView.
        textFont = Typeface.createFromAsset(context.getAssets(), "digital.ttf");
        setupViews();

        //Initialize handler
        mHandler = new DigitalSpeedometerHandler(this);
    }

    private void setupViews() {
        digitalSpeed = new TextView(context);
        ((RelativeLayout) thisLayout).addView(digitalSpeed);

        // addView gave the TextView default params from its RelativeLayout parent, which is why
        // this cast holds; requestLayout then applies the changes.
        RelativeLayout.LayoutParams speedParams = (RelativeLayout.LayoutParams) digitalSpeed.getLayoutParams();
        speedParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        speedParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        speedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        speedParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        speedParams.leftMargin = 0;
        speedParams.topMargin = 0;
        digitalSpeed.requestLayout();
        // Looks up the string resource named name + "_text" and formats speed into it, so that
        // resource must exist and accept one integer argument.
        digitalSpeed.setText(context.getString(context.getResources().getIdentifier(name + "_text", "string", context.getPackageName()), speed));
        digitalSpeed.setTextColor(context.getResources().getColor(R.color.digitalspeedometer_textcolor));
        digitalSpeed.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        digitalSpeed.setTypeface(textFont);

        // initialTextSize keeps the resource size as the base for scaling, while a size saved by
        // an earlier onResize takes priority for display.
        textSize = context.getResources().getDimension(R.dimen.digitalspeedometer_textsize);
        initialTextSize = textSize;
        textSize = sharedPreferences.getFloat("textSize", textSize);
        // Reference width for the base size; onResize scales the text against it.
        initialWidth = (int) context.getResources().getDimension(R.dimen.digitalspeedometer_curx);
        digitalSpeed.setTextSize(textFactor * textSize);

    }

    @Override
    public void onResize(int newW, int newH, int oldW, int oldH) {
        super.onResize(newW, newH, oldW, oldH);
        // Size scales linearly with width, e.g. base 40, reference width 200 and new width 300
        // give 60.
        textSize = initialTextSize * newW / initialWidth;
        digitalSpeed.setTextSize(textFactor * textSize);
        // commit writes synchronously, so the next setupViews restores this size.
        editor.putFloat("textSize", textSize);
        editor.commit();

    }

    /**
     * The weak reference keeps pending messages from holding the widget; arg1 1 is the speed
     * update and any other code is logged.
     */
    private static class DigitalSpeedometerHandler extends Handler {
        private final WeakReference<digitalspeedometer> mActivity;

        DigitalSpeedometerHandler(digitalspeedometer speedometer) { //Threads warning we recommend you to make this as static
            mActivity = new WeakReference<>(speedometer);
        }

        @Override
        public void handleMessage(Message msg) {
            digitalspeedometer speedometer = mActivity.get();
            if (speedometer == null) return;
            switch (msg.arg1) {
                case 1:
                    speedometer.speed = (Integer) msg.obj;
                    // Same resource lookup and formatting as setupViews, now with the new speed.
                    speedometer.digitalSpeed.setText(speedometer.context.getString(speedometer.context.getResources().getIdentifier(speedometer.name + "_text", "string", speedometer.context.getPackageName()), speedometer.speed));
                    break;
                default:
                    Log.d("digitalspeedometer", "Unhandled msg: " + msg.arg1 + " , " + msg.obj);
            }
        }
    }
}
