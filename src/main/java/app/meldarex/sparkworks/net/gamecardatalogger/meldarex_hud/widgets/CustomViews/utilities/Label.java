/*
 * Draws one line of text at an anchor point; the anchor type chooses the horizontal alignment and
 * a vertical offset taken from the text's measured bounds. The offset is computed once in the
 * constructor from the text and size given there, and setText and setTextSize change what is drawn
 * without recomputing it. drawLabel re-applies color and size on each call. The anchor is kept by
 * reference, so moving that PointF moves the label.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

public class Label
{

    private Paint mPaint;
    private PointF anchor;
    private String text;
    private int colorID;
    private float textSize = 10;
    private float yOffset = 0;
    private int anchorType = 0;


    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    public void setAnchorType(int anchorType) {
        this.anchorType = anchorType;
    }

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }

    public void setMPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public Paint getMPaint() {
        return mPaint;
    }

    public PointF getAnchor()
    {
        return anchor;
    }

    /**
     * This is the full constructor; the shorter ones chain here with defaults of anchor (0,0),
     * empty text, white, anchor type 0 and size 10. For anchor types that measure, the text must
     * be non-null because measuring calls text.length().
     */
    public Label(PointF anchor, String text, int colorID, int anchorType, float textSize)
    {
        this.text = text;
        this.anchor = anchor;
        this.anchorType = anchorType;
        this.colorID = colorID;

        this.textSize = textSize;


        mPaint = new Paint();
        Typeface font = Typeface.create("Arial", Typeface.NORMAL);
        mPaint.setTypeface(font);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mPaint.setColor(colorID);

        // Must come after the typeface and size are set on the paint, since the measured bounds
        // depend on them.
        updateAnchorAccordingToAnchorType();
    }

    public int getColorID() {
        return colorID;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getAnchorType() {
        return anchorType;
    }

    public Label() {
        this(new PointF(0, 0));
    }

    public Label(PointF anchor)
    {
        this(anchor,"");
    }

    public Label(PointF anchor, String text)
    {
        this(anchor,text, Color.WHITE);
    }

    public Label(PointF anchor, String text, int colorID)
    {
        this(anchor, text, colorID,0,10);

    }


    private void updateAnchorAccordingToAnchorType()
    {
        Rect textBounds = new Rect();
        // Types 0–2 center the glyphs on anchor.y, types 3–5 lift the baseline by the text height,
        // and types 6–8 put the baseline on anchor.y. Each group cycles through center, right and
        // left alignment. Any other value keeps Paint's default left alignment and a zero offset.
        switch (anchorType)
        {
            //Center
            case 0:
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Bounds are relative to the baseline, so negating their center moves the baseline
                // down by half the glyph height. Bounds with top -14 and bottom 0 give an offset
                // of 7, and the glyphs then span anchor.y-7 to anchor.y+7.
                yOffset = - textBounds.exactCenterY();
                break;
            //Right
            case 1:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                yOffset = - textBounds.exactCenterY();
                break;
            //Left
            case 2:
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                yOffset = - textBounds.exactCenterY();
                break;
            //Top Center
            case 3:
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Raises the baseline by the full bounds height, for example 14 pixels for bounds
                // from -14 to 0.
                yOffset = - textBounds.height();
                break;
            //Top Right
            case 4:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                yOffset = - textBounds.height();
                break;
            //Top Left
            case 5:
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                yOffset = - textBounds.height();
                break;

            //Bottom Center
            case 6:
                mPaint.setTextAlign(Paint.Align.CENTER);
                yOffset = 0;
                break;
            //Bottom Right
            case 7:
                mPaint.setTextAlign(Paint.Align.RIGHT);
                yOffset = 0;
                break;
            //Bottom Left
            case 8:
                mPaint.setTextAlign(Paint.Align.LEFT);
                mPaint.getTextBounds(text, 0, text.length(), textBounds);
                yOffset = 0;
                break;

        }
    }


    public void drawLabel(Canvas canvas)
    {
        mPaint.setColor(colorID);
        mPaint.setTextSize(textSize);
        // The alignment chosen in the constructor fixes which part of the text sits at anchor.x:
        // its middle, its right end or its left end.
        canvas.drawText(text, anchor.x, anchor.y + yOffset, mPaint);
    }




}
