/*
 * Fills a rectangle with a solid color on a canvas. The rectangle is held by reference, so
 * changing the RectF passed in, or the one returned by getRectF, moves the bar.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class Bar
{

    private Paint mPaint;

    private RectF rectF;
    private int colorID;

    public void setRectF(RectF rectF)
    {
        this.rectF = rectF;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }



    public Bar() {
        this(new RectF(0, 0, 0, 0));
    }

    public Bar(RectF rectF)
    {
        this(rectF, Color.WHITE);
    }

    public Bar(RectF rectF, int colorID)
    {
        this.rectF = rectF;

        mPaint =  new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        this.colorID = colorID;

    }



    public void drawBar(Canvas canvas)
    {
        // The color is applied on every draw, so a later setColorID shows up without rebuilding
        // the paint.
        mPaint.setColor(colorID);
        canvas.drawRect(rectF,mPaint);
    }


}
