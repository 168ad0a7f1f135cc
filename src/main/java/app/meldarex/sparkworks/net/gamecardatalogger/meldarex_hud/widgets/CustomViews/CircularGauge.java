/*
 * Renders a circular gauge in three layers: a cached bitmap of constant sectors and labels,
 * dynamic sectors and labels drawn live on every frame, and a cached foreground bitmap of
 * separator sectors laid over them. Both bitmaps are rebuilt at the view's size on every size
 * change, after initialize has run, so the sector and label arrays must be filled by then.
 * updateInterval times consecutive calls and sets the base class animator's duration to the gap
 * between them.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;

import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base.GaugeBase;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.CircleSector;
import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities.Label;

public class CircularGauge extends GaugeBase
{

    protected Paint mPaint  = new Paint();
    protected Bitmap foregroundBitmap, constantBitmap;
    protected int width,height;
    protected Point center;


    protected float ratio;

    protected CircleSector[] constantSectors;
    protected Label[] constantLabels;
    protected CircleSector[] dynamicSectors;
    protected CircleSector[] separators;
    protected Label[] dynamicLabels;


    public CircularGauge(Context context, AttributeSet attrs) {
        super(context,attrs);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(10);
        center = new Point(0,0);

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
        // Must run before drawConstantBitmap. That method iterates the sector, separator and label
        // arrays, and the loop throws on any array that is still null.
        initialize();

        drawConstantBitmap(w,h);
        invalidate();
    }



    /**
     * Allocates fresh ARGB bitmaps matching the view, so it is repeated on each size change. The
     * constant layer gets sectors and then labels, and the foreground layer gets only the
     * separators.
     */
    protected void drawConstantBitmap(int w,int h)
    {

        constantBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(constantBitmap);


        for (CircleSector circleSector : constantSectors) {
            circleSector.drawSector(mCanvas);

        }

        for (Label label : constantLabels) {
            label.drawLabel(mCanvas);
        }


        //Draw the foreground

        foregroundBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(foregroundBitmap);

        for (CircleSector sep : separators) {
            sep.drawSector(mCanvas);
        }
    }





    protected void updateInterval()
    {
        // A negative timestamp marks that no update has been seen yet, so the first call only
        // records the time. Later calls set the animation duration to the gap since the previous
        // call; for example, calls at 1000 and 1250 ms give 250 ms.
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

        center.set(width/2, height/2);

        // Layer order matters: the constant background goes first, the live sectors and labels
        // next, and the separator foreground last so separators stay visible over the moving fill.
        canvas.drawBitmap(constantBitmap, 0, 0, mPaint);


        for (CircleSector circleSector : dynamicSectors) {
            circleSector.drawSector(canvas);

        }

        for (Label label : dynamicLabels) {
            label.drawLabel(canvas);
        }


        canvas.drawBitmap(foregroundBitmap, 0, 0, mPaint);



    }








}
