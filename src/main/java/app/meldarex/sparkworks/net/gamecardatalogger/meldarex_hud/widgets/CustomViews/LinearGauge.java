/*
 * Renders a bar gauge in three layers: a cached bitmap of constant bars and labels, dynamic bars
 * and labels drawn on every frame, and a cached foreground of separator bars drawn on top. Both
 * bitmaps are rebuilt at the new size on every size change, after initialize, and the bar and
 * label arrays must be in place by then. updateInterval derives the animator duration from the
 * time between successive calls.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.GaugeBase;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Bar;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Label;

public class LinearGauge extends GaugeBase
{

    protected Paint mPaint  = new Paint();

    protected Bitmap foregroundBitmap, constantBitmap;
    protected int width,height;
    protected PointF center;


    protected float ratio;

    protected Bar[] constantBars;
    protected Label[] constantLabels;
    protected Bar[] dynamicBars;
    protected Bar[] separators;
    protected Label dynamicLabels[];




    public LinearGauge(Context context, AttributeSet attrs) {

        super(context,attrs);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(10);
        center = new PointF(0,0);


    }


    protected void initialize()
    {
        super.initialize();
        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw,int oldh){

        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        initialize();
        // Runs after initialize because it iterates the bar, separator and label arrays, and the
        // loop throws on any array that is still null.
        drawConstantBitmap(w,h);
        invalidate();
    }


    /**
     * Allocates new full-size ARGB bitmaps on each call. Separators go on their own layer so
     * onDraw can paint them above the dynamic bars.
     */
    private void drawConstantBitmap(int w,int h)
    {

        constantBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(constantBitmap);

        for(Bar bar:constantBars)
        {
            bar.drawBar(mCanvas);
        }

        for (Label label : constantLabels) {
            label.drawLabel(mCanvas);
        }


        //Draw the foreground

        foregroundBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(foregroundBitmap);


        for(Bar sep : separators)
        {
            sep.drawBar(mCanvas);
        }


    }





    protected void updateInterval()
    {
        // A negative lastTimeStamp means there was no earlier call. After that, the duration
        // equals the milliseconds since the previous call; for example, calls at 2000 and 2100
        // give 100.
        if (lastTimeStamp<0)
            lastTimeStamp = System.currentTimeMillis();
        else {
            long now = System.currentTimeMillis();
            valueInterval = now - lastTimeStamp;
            lastTimeStamp = now;
            valueAnimator.setDuration(valueInterval);
        }
    }



    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

       // Draw order keeps the constant bars beneath the live ones and the separators above them.
       canvas.drawBitmap(constantBitmap, 0, 0, mPaint);


        for (Bar bar : dynamicBars) {
            bar.drawBar(canvas);

        }

        for (Label label : dynamicLabels) {
            label.drawLabel(canvas);
        }


        canvas.drawBitmap(foregroundBitmap, 0, 0, mPaint);


    }








}
