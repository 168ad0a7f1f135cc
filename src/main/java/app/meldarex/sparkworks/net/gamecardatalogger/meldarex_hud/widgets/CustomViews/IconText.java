/*
 * Draws a bitmap icon and one line of text inside a single rectangle, splitting the rectangle
 * between them by a layout type. The setters only store values; setup then builds the paint,
 * measures the text and computes the icon and text rectangles. So setup must run after the setters
 * and before drawIconText, and again whenever any of those values change.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class IconText
{


    private Paint mPaint;
    private Bitmap image;
    private Rect imageSrcRect;
    private Rect imageDstRect;
    private int layoutType = 2;
    /**
     * Passed straight to Paint.setColor, so it holds an ARGB color value.
     */
    private int colorID;
    private RectF rectF;
    private Rect textRect;
    private float yOffset = 0;
    private String text = "";
    private float textSize = 10;



    // Constructor

    public IconText()
    {
        imageDstRect = new Rect();
        textRect = new Rect();

    }

    public void setColorID(int colorID)
    {
        this.colorID = colorID;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setup()
    {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(colorID);

        Typeface font = Typeface.create("Arial", Typeface.NORMAL);
        mPaint.setTypeface(font);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(textSize);


        Rect textBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Text bounds are measured relative to the baseline, so for ordinary glyphs this is
        // negative, about minus half the glyph height. drawIconText uses it to center the text
        // vertically.
        yOffset = textBounds.exactCenterY();


        imageSrcRect = new Rect(0, 0, image.getWidth(), image.getHeight());

        //Modify imageDstRect according to the layoutType
        switch (layoutType)
        {
            //Icon top, text bottom
            case 0:
                // Layouts 0 and 1 split the height into halves. Layout 2 gives the left 40% of the
                // width to the icon and layout 3 gives it the right 40%; for example, a rect 100
                // wide under layout 2 puts the icon in 0–40 and the text in 40–100. Any other
                // value leaves both rectangles as they were, which is empty on a new instance.
                new RectF(rectF.left, rectF.top,
                        rectF.right, rectF.top +rectF.height() *0.5f).round(imageDstRect);

                new RectF(rectF.left, rectF.top + rectF.height() *0.5f,
                        rectF.right, rectF.bottom).round(textRect);
                break;
            //Icon bottom, text top
            case 1:
                new RectF(rectF.left, rectF.top + 0.5f * rectF.height(),
                        rectF.right,rectF.bottom).round(imageDstRect);

                new RectF(rectF.left, rectF.top  ,
                        rectF.right,rectF.top +0.5f * rectF.height()).round(textRect);
                break;

            //Icon left, text right - Default
            case 2:
                new RectF(rectF.left, rectF.top,
                        rectF.left +rectF.width() *0.4f,rectF.bottom).round(imageDstRect);

                new RectF(rectF.left + rectF.width() *0.4f, rectF.top,
                        rectF.right,rectF.bottom).round(textRect);
                break;

            //Icon right, text left
            case 3:
                new RectF(rectF.left + 0.6f * rectF.width(), rectF.top,
                        rectF.right,rectF.bottom).round(imageDstRect);

                new RectF(rectF.left , rectF.top  ,
                        rectF.left +0.6f * rectF.width(),rectF.bottom).round(textRect);
                break;

        }

    }


    public void drawIconText(Canvas canvas)
    {
        canvas.drawBitmap(image, imageSrcRect, imageDstRect, mPaint);
        // The text is right-aligned, so x is the text rect's right edge pulled left by a quarter
        // of the glyph height, and subtracting yOffset lowers the baseline by half the glyph
        // height from the rect's middle. Example: bounds top -20 and bottom 0 give yOffset -10, so
        // in a rect from 0 to 60 the baseline lands at 40 and x at right minus 5.
        canvas.drawText(text, textRect.right + yOffset/2,textRect.top + textRect.height() /2 - yOffset,mPaint);

    }

}
