/*
 * Shows a driving score on a head-up display widget, alternating between an eco score and an
 * aggressiveness score. New values arrive as Double objects in messages to the handler, with arg1
 * set to 7 or 10. A timer task flips a shared sign field every five seconds and posts a message,
 * so the text switch happens on the handler's thread. The sign decides which stored value is on
 * screen, so a value update only redraws the text when its value is the one currently shown.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.WidgetBase;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ecoscore extends WidgetBase {
	/**
	 * Both scores start at 50 and keep the latest value received, so either side of the
	 * alternation always has a value to show.
	 */
	private int ecoscoreValue = 50;
	private int aggressivenessValue = 50;
	/**
	 * The sign selects the visible value: positive means eco score, negative means aggressiveness.
	 * The timer multiplies it by -1, so it only ever holds 1 or -1.
	 */
	private int textIndex = 1;
	private TextView scoreText;
	private Typeface textFont;
	private float textSize;
	private int width;
	private Timer textChangerTimer = new Timer();
	private TextChangerTimerTask textChangerTimerTask;

	/**
	 * These are negative codes, kept apart from the positive data codes 7 and 10 handled by the
	 * same switch.
	 */
	private final static int SHOW_ECOSCORE = -1;
	private final static int SHOW_AGGRESSIVENES = -2;

	@Override
	public void initialize(View v, String name, Context context) {

		super.initialize(v, name, context);
		textFont = Typeface.createFromAsset(context.getAssets(), "digital.ttf");

		setupViews(context);

		// The handler must exist before the timer starts, because the task posts to it on every
		// tick.
		mHandler = new EcoscoreHandler(this);

		// The task runs on the timer's own thread. The first flip after 5 s turns the index from 1
		// to -1, so aggressiveness is the first value the timer brings up.
		textChangerTimerTask = new TextChangerTimerTask(ecoscore.this);
		// Alternate between ecoscore and aggressiveness every 5 seconds
		textChangerTimer.schedule(textChangerTimerTask, 5000, 5000);
	}

	private void setupViews(Context context)
	{
		width = (int) context.getResources().getDimension(R.dimen.ecoscore_curx);

		scoreText = (TextView) thisLayout.findViewById(R.id.ecoscoreText);
		scoreText.setTypeface(textFont);
		scoreText.requestLayout();
		textSize = context.getResources().getDimension(R.dimen.ecoscore_textsize);
		// Uses the saved size when one is present, otherwise the dimension value, and then applies
		// textFactor.
		scoreText.setTextSize(textFactor * sharedPreferences.getFloat("textSize", textSize));

	}

	@Override
	public void onResize(int width, int height, int nCurX, int nCurY) {
		super.onResize(width, height, nCurX, nCurY);

		// Scales the base size by the new width over the reference width: with a reference of 200
		// and a new width of 300, the text grows by 1.5.
		scoreText.setTextSize(textFactor * textSize * width / this.width);

		// The size is stored without textFactor, matching how setupViews reads it back before
		// applying the factor.
		editor.putFloat("textSize", textSize * width / this.width);
		editor.commit();
	}

	private static class EcoscoreHandler extends Handler
	{
		private final WeakReference<ecoscore> mActivity;

		private EcoscoreHandler(ecoscore activity) {
			mActivity = new WeakReference<ecoscore>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			ecoscore activity = mActivity.get();
			if (activity == null) {
				return;
			}

			switch (msg.arg1)
			{
				case SHOW_ECOSCORE:
					activity.scoreText.setText(String.format(activity.context.getString(R.string.ecoscore_val), String.valueOf(activity.ecoscoreValue)));
					break;
				case SHOW_AGGRESSIVENES:
					activity.scoreText.setText(String.format(activity.context.getString(R.string.aggressiveness_val), String.valueOf(activity.aggressivenessValue)));
					break;
				case 7: // ecoscore update
					// The Double is truncated toward zero, so 72.9 becomes 72.
					activity.ecoscoreValue = (int) ((Double)msg.obj).doubleValue();
					if (activity.textIndex > 0){
						activity.scoreText.setText(String.format(activity.context.getString(R.string.ecoscore_val), String.valueOf(activity.ecoscoreValue)));
					}
					break;
				case 10: // aggressiveness update
					activity.aggressivenessValue = (int) ((Double)msg.obj).doubleValue();
					if (activity.textIndex < 0)
					{
						activity.scoreText.setText(String.format(activity.context.getString(R.string.aggressiveness_val), String.valueOf(activity.aggressivenessValue)));
					}
					break;
				default:
					Log.d("ecoscoreValue", "Unhandled msg: " + msg.arg1  + " , " + msg.obj);
					break;
			}
		}
	}

	private static class TextChangerTimerTask extends TimerTask
	{
		private WeakReference<ecoscore> widget;

		private TextChangerTimerTask(ecoscore activity)
		{
			this.widget = new WeakReference<ecoscore>(activity);
		}

		@Override
		public void run() {

			ecoscore activity = widget.get();
			if(activity == null) {
				return;
			}

			activity.textIndex = activity.textIndex * -1;

			if (activity.textIndex > 0){
				Message msgObj = new Message();
				msgObj.arg1 = SHOW_ECOSCORE;
				activity.mHandler.sendMessage(msgObj);
			}else{
				Message msgObj = new Message();
				msgObj.arg1 = SHOW_AGGRESSIVENES;
				activity.mHandler.sendMessage(msgObj);
			}

		}

	}
}
