/*
 * Draws a ring-shaped wedge between two radii around a center point. setup builds the outer and
 * inner bounding squares, plus a fresh path and paint, from center, rMin and rMax, so those three
 * must be set first. setup also replaces any paint or path given through the setters. drawSector
 * then rebuilds the outline from initAngle and currentAngle on each call.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.CustomViews.utilities;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class CircleSector
{
    private RectF outer_rect, inner_rect;
    private Paint mPaint;
    private PointF center;
    private int colorID;
    private float rMin,rMax,initAngle,maxAngle,currentAngle;
    private Path mPath;


    public void setCenter(PointF center)
    {
        this.center = center;
    }

    public void setColorID(int colorID) {
        this.colorID = colorID;
    }

    public void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    public void setInitAngle(float initAngle) {
        this.initAngle = initAngle;
    }

    public void setInner_rect(RectF inner_rect) {
        this.inner_rect = inner_rect;
    }

    public void setMPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public void setMPath(Path mPath) {
        this.mPath = mPath;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public void setOuter_rect(RectF outer_rect) {
        this.outer_rect = outer_rect;
    }

    public void setRMax(float rMax) {
        this.rMax = rMax;
    }

    public void setRMin(float rMin) {
        this.rMin = rMin;
    }

    public float getRMin() {
        return rMin;
    }

    public float getRMax() {
        return rMax;
    }

    public float getInitAngle() {
        return initAngle;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public int getColorID() {
        return colorID;
    }

    public Paint getMPaint() {
        return mPaint;
    }

    public RectF getInner_rect() {
        return inner_rect;
    }

    public RectF getOuter_rect() {
        return outer_rect;
    }

    public Path getMPath() {
        return mPath;
    }

    public PointF getCenter() {
        return center;
    }

    public void setup()
    {
        // Builds a square of side 2·rMax centered on center; for example, center (100,100) and
        // rMax 50 give the square from 50,50 to 150,150.
        outer_rect = new RectF(
                    center.x - rMax,
                    center.y - rMax,
                    center.x + rMax,
                    center.y + rMax);

        inner_rect = new RectF(
                    center.x - rMin,
                    center.y - rMin,
                    center.x + rMin,
                    center.y + rMin);

        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

    }


    public void drawSector(Canvas canvas)
    {
        // Clears the previous outline while keeping the path object for reuse on every draw.
        mPath.rewind();
        // Android arcs run clockwise from three o'clock in degrees, so negating the angles makes
        // them count counterclockwise. The outer arc sweeps counterclockwise by currentAngle, and
        // the inner arc returns clockwise from the same end angle. arcTo joins the two arcs with a
        // straight edge, and close seals the other end. Example: initAngle 0 and currentAngle 90
        // fill the quarter ring from three o'clock up to twelve.
        mPath.arcTo(outer_rect, -initAngle, -currentAngle);
        mPath.arcTo(inner_rect, -initAngle -currentAngle, currentAngle);
        mPath.close();
        mPaint.setColor(colorID);
        canvas.drawPath(mPath, mPaint);
    }
}
