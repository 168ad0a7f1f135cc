/*
 * Displays fuel consumption on a head-up display widget from speed and fuel messages sent to its
 * handler. Speed messages only store the value. Each fuel message averages the reading with the
 * previous raw reading and then redraws the text, in litres per 100 km when speed exceeds 15 and
 * in litres per hour otherwise. The layout splits the width between a fuel icon and the text, and
 * resizing rescales the text against a reference width and saves the size.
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

public class fuelconsumption extends WidgetBase {
	private int speed = 0;
    private double fuelValue = 0;
	private double lastValue = -1;
	private boolean instant = true;
    private TextView fuelText;
	private ImageView fuel;
    private Typeface textFont;
    private float textSize;
	private int width;

    @Override
    public void initialize(View v, String name, Context context) {

        super.initialize(v, name, context);
        textFont = Typeface.createFromAsset(context.getAssets(), "digital.ttf");

        setupViews(context);

        mHandler = new FuelConsumptionHandler(this);
    }

    private void setupViews(Context context)
    {
		width = (int) context.getResources().getDimension(R.dimen.fuelconsumption_curx);

		fuel = (ImageView) thisLayout.findViewById(R.id.fuel);
		// The icon takes 20% of the reference width and the text the remaining 80%; onResize
		// applies the same split to the new width.
		fuel.getLayoutParams().width = (int) ((float)width * 20 / 100);
		fuel.requestLayout();
		fuel.setImageResource(R.drawable.fuel);

		fuelText = (TextView) thisLayout.findViewById(R.id.fuelText);
		fuelText.setTypeface(textFont);
		fuelText.getLayoutParams().width = (int) ((float)width * 80 / 100);
		fuelText.requestLayout();

		textSize = context.getResources().getDimension(R.dimen.fuelconsumption_textsize);
		fuelText.setTextSize(textFactor * textSize);
		fuelText.setText("-");

		fuelText.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instant = !instant;
			}
		});
    }

    @Override
    public void onResize(int width, int height, int nCurX, int nCurY) {
        super.onResize(width, height, nCurX, nCurY);

		fuelText.getLayoutParams().width = (int) ((float)width * 80 / 100);
		fuelText.getLayoutParams().height = height;
		fuel.getLayoutParams().width = (int) ((float)width * 20 / 100);
		fuel.getLayoutParams().height = height;

        // Base size times the new width over the reference width, so a widget twice as wide gets
        // text twice as large.
        fuelText.setTextSize(textFactor * textSize * width / this.width);

        editor.putFloat("fueltextsize", textSize * width / this.width);
        editor.commit();
    }

    private static class FuelConsumptionHandler extends Handler
    {
        private final WeakReference<fuelconsumption> mActivity;

        private FuelConsumptionHandler(fuelconsumption activity) {
            mActivity = new WeakReference<fuelconsumption>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            fuelconsumption activity = mActivity.get();
            if (activity == null) return;

            switch (msg.arg1)
            {
				case 1: // speed update
					// msg.obj must be an Integer here, while fuel updates carry a Float; any other
					// boxed type throws ClassCastException.
					activity.speed = (Integer) msg.obj;
					break;
                case 9: // fuel update
                    activity.fuelValue = (Float) msg.obj;
					// lastValue starts at -1, so the first reading is only recorded and is shown
					// without averaging.
					if (activity.lastValue < 0) {
						activity.lastValue = activity.fuelValue;
					}
					else
					{
						double previousValue = activity.lastValue;
						// lastValue keeps the raw reading, not the average, so each average covers
						// exactly the last two readings: 2.0 then 3.0 gives 2.5.
						activity.lastValue = activity.fuelValue;
						activity.fuelValue = (activity.fuelValue + previousValue) / 2;
					}
                    break;
                default:
                    Log.d("fuelconsumption", "Unhandled msg: " + msg.arg1  + " , " + msg.obj);
                    break;
            }
			// Text is redrawn only for fuel messages; a speed change alone leaves the text as it
			// is until the next fuel reading.
			if (msg.arg1 == 9) {
				boolean moving = activity.instant;
				if (activity.speed > 15) {
					// Converts an hourly rate to a per-distance one: 2.5 at 50 km/h gives 5.0 per
					// 100 km. The guard above 15 keeps a speed of 0 out of the division. The
					// converted value overwrites fuelValue, but the next average starts from
					// lastValue, so the conversion does not feed back into it.
					activity.fuelValue = activity.fuelValue * 100 / activity.speed;
					String display = String.format("%.1f", activity.fuelValue) + " L/\n100KM";
					activity.fuelText.setText(display);
				} else {
					String display = String.format("%.1f", activity.fuelValue) + "\nL/H";
					activity.fuelText.setText(display);
				}
			}
        }
    }
}
