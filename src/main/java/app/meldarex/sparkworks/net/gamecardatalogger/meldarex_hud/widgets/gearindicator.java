/*
 * Shows the current gear and shift suggestions on a head-up display widget, driven by messages to
 * its handler. Gear messages store the gear and, unless a suggestion is showing, update the text,
 * with gear 0 held back so a brief zero reading does not replace the gear with a dash. Shift
 * messages set an up or down flag, swap the arrow image and show the target gear. Any other shift
 * string clears both flags, restores the plain image and shows the stored gear, so the two shared
 * flags gate every gear text update.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.WidgetBase;

import java.lang.ref.WeakReference;

public class gearindicator extends WidgetBase {
    private short gear = 0;
	private boolean shiftUp = false;
	private boolean shiftDown = false;
    private TextView gearText;
    private Typeface textFont;
	private ImageView indicator;
    private float textSize;
	private int width;
	/**
	 * The number of consecutive zero-gear messages tolerated before a dash is shown; zeroGear
	 * counts them.
	 */
	private int timeWindow = 4;
	private int zeroGear = 0;

    @Override
    public void initialize(View v, String name, Context context) {

        super.initialize(v, name, context);
        textFont = Typeface.createFromAsset(context.getAssets(), "digital.ttf");

        setupViews(context);

        mHandler = new GearIndicatorHandler(this);

    }

    private void setupViews(Context context)
    {
		width = (int) context.getResources().getDimension(R.dimen.gearindicator_curx);

		indicator = (ImageView) thisLayout.findViewById(R.id.indicator);
		// The width is split on a 70-unit scale, 40 for the arrow image and 30 for the gear text;
		// onResize reuses the same fractions on the new width.
		indicator.getLayoutParams().width = (int) ((float)width * 40 / 70);
		indicator.requestLayout();

		gearText = (TextView) thisLayout.findViewById(R.id.gearText);
		gearText.setTypeface(textFont);
		gearText.getLayoutParams().width = (int) ((float)width * 30 / 70);
		gearText.requestLayout();

		textSize = context.getResources().getDimension(R.dimen.gearindicator_textsize);
		gearText.setTextSize(textFactor * textSize);

		gearText.setText("-");
    }

    @Override
    public void onResize(int width, int height, int nCurX, int nCurY) {
        super.onResize(width, height, nCurX, nCurY);

        gearText.getLayoutParams().width = (int) ((float)width * 30 / 70);
		gearText.getLayoutParams().height = height;
		indicator.getLayoutParams().width = (int) ((float)width * 40 / 70);
		indicator.getLayoutParams().height = height;

        gearText.setTextSize(textFactor * textSize * width / this.width);

        // The size is saved without textFactor, which is applied only when setting the view's text
        // size.
        editor.putFloat("textSize", textSize * width / this.width);
        editor.commit();
    }

    private static class GearIndicatorHandler extends Handler
    {
        private final WeakReference<gearindicator> mActivity;

        private GearIndicatorHandler(gearindicator activity) {
            mActivity = new WeakReference<gearindicator>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            gearindicator activity = mActivity.get();
            if (activity == null) return;

            switch (msg.arg1)
            {
                case 4: // gear update
                    // The gear is stored even while a suggestion freezes the text, so clearing the
                    // suggestion shows the latest gear.
                    activity.gear = (Short) msg.obj;

					if (!activity.shiftUp && !activity.shiftDown) {
						// a zero gear is only shown after it persists beyond the time window
						if (activity.gear > 0 ||
								activity.zeroGear > activity.timeWindow) {
							// Any positive gear redraws at once and resets the count, so only an
							// unbroken run of zeros can reach the dash.
							activity.zeroGear = 0;
							activity.gearText.setText(activity.gear > 0 ? String.valueOf(activity.gear) : "-");
						}
						else
						{
							// With a window of 4, the counter climbs from 1 to 5 without a redraw;
							// the sixth consecutive zero finds 5 > 4 and shows the dash.
							activity.zeroGear++;
						}
					}
                    break;
				case 5: // shift suggestion
					// msg.obj must be a String; a null value would make the string switch throw
					// NullPointerException.
					String shiftType = (String) msg.obj;
					switch (shiftType)
					{
						case "up":
							// The flag is set only when a suggestion is drawn, and freezes gear
							// text updates until a message other than "up" or "down" clears it.
							//watch out for gear > 6
							if (activity.gear < 6)
							{
								activity.shiftUp = true;
								activity.indicator.setImageResource(R.drawable.positive_change);
								// gear + 1 is computed as an int, so gear 5 shows 6, and the guard
								// keeps the shown target at 6 or below.
								activity.gearText.setText(String.valueOf(activity.gear + 1));
							}
							break;
						case "down":
							//watch out for gear > 1
							if (activity.gear > 1)
							{
								activity.shiftDown = true;
								activity.indicator.setImageResource(R.drawable.negative_change);
								// With the guard above, the lowest target this can show is 1.
								activity.gearText.setText(String.valueOf(activity.gear - 1));
							}
							break;
						default:
							// Any string other than "up" or "down" acts as the clear command,
							// because it resets both flags together.
							activity.shiftUp = false;
							activity.shiftDown = false;
							activity.indicator.setImageResource(R.drawable.gear_right);
							activity.gearText.setText(activity.gear > 0 ? String.valueOf(activity.gear) : "-");
							break;
					}
					break;
                default:
                    Log.d("gearindicator", "Unhandled msg: " + msg.arg1  + " , " + msg.obj);
                    break;
            }
        }
    }
}
