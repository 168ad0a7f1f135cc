/*
 * Lets the user move or resize a widget view inside a RelativeLayout by touch, writing the result
 * into the view's margins or its width and height. A press tints a border. The first move beyond
 * 10 pixels fixes the gesture as a drag if it comes within 300 ms of the press, and otherwise as a
 * resize. That mode holds until release, and a release with no mode chosen is passed on as a
 * click. Each step reports to the WidgetBase stored as the view's tag.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.widgets.Base;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class ResizableNDraggableBehaviour implements View.OnTouchListener{

    /**
     * The parent layout size is read on the first touch, re-read while the height is still 0, and
     * used as the drag bounds.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * This is the touch point in the view's own coordinates. It stays fixed from the press during
     * a drag and is advanced after every resize step.
     */
    private float clickOffsetX;
    private float clickOffsetY;

    private boolean dragging = false;
    private boolean resizing = false;

    private boolean touched = false;

    private long touchStarted = 0;

    private RelativeLayout relativeLayout;

    private Context context;

    public ResizableNDraggableBehaviour(RelativeLayout relativeLayout, Context context){
        this.relativeLayout = relativeLayout;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (screenHeight == 0) {
            screenWidth = relativeLayout.getWidth();
            screenHeight = relativeLayout.getHeight();
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickOffsetX = motionEvent.getX();
                clickOffsetY = motionEvent.getY();
                touched = true;
                touchStarted = System.currentTimeMillis();
                view.setBackgroundResource(R.drawable.border);

                PorterDuffColorFilter filter =
                        new PorterDuffColorFilter(context.getResources().getColor(R.color.selected), PorterDuff.Mode.OVERLAY);
                view.getBackground().setColorFilter(filter);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a plain UP with no mode chosen counts as a click, and CANCEL only resets
                // state.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && !dragging && !resizing) {
                    view.performClick();
                }
                dragging = false;
                resizing = false;
                touched = false;
                view.setBackgroundColor(context.getResources().getColor(R.color.unselected));
                view.setBackgroundResource(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The mode is decided once per gesture, and later moves skip this block until UP
                // or CANCEL clears the flags.
                if (touched && !dragging && !resizing) {
                    Log.d("Drag","distance " + String.valueOf(Math.sqrt(Math.pow((clickOffsetX-motionEvent.getX()),2) + Math.pow((clickOffsetY-motionEvent.getY()),2))));
                    // This is the straight-line distance from the press point. For example, a move
                    // of (6, 8) gives exactly 10, which does not pass, so the gesture stays
                    // undecided.
                    if ( Math.sqrt(Math.pow((clickOffsetX-motionEvent.getX()),2) + Math.pow((clickOffsetY-motionEvent.getY()),2)) > 10) {
                        Log.d("Drag", "timepasse " + String.valueOf(System.currentTimeMillis() - touchStarted));
                        // a move starting after a held touch resizes, an early one drags
                        if (System.currentTimeMillis() - touchStarted > 300) {
                            dragging = false;
                            resizing = true;
                            filter =
                                    new PorterDuffColorFilter(context.getResources().getColor(R.color.selectedsize), PorterDuff.Mode.OVERLAY);
                            view.getBackground().setColorFilter(filter);
                        }
                        else {
                            dragging = true;
                            filter =
                                    new PorterDuffColorFilter(context.getResources().getColor(R.color.selecteddrag), PorterDuff.Mode.OVERLAY);
                            view.getBackground().setColorFilter(filter);
                        }
                    }
                }

                if (dragging) {
                    handleDrag(motionEvent.getX(),motionEvent.getY(),view,layoutParams);
                } else if (resizing){
                    handleResizing(motionEvent.getX(),motionEvent.getY(),view,layoutParams);
                }
                return true;
        }
        return false;
    }

    /**
     * Shifts the margins by the finger's distance from the grip point. Event coordinates are
     * relative to the view, which moves with its margins, so keeping the fixed press offset keeps
     * the grip under the finger. The tag must hold a WidgetBase, as set by setup2UI.
     */
    private void handleDrag(float newX, float newY, View view, ViewGroup.LayoutParams layoutParams) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        WidgetBase widget = (WidgetBase) view.getTag();

        params.leftMargin = params.leftMargin + (int)(newX - clickOffsetX);
        params.topMargin = params.topMargin + (int)(newY - clickOffsetY);

        // Margins are clamped to the left and top edges first, then to the right and bottom edges.
        // With a 1000 px parent and a 200 px view, a left margin of 850 becomes 800. If the view
        // is larger than the parent, the second clamp wins and the margin can go negative.
        params.leftMargin = (params.leftMargin < 0) ? 0 : params.leftMargin;
        params.topMargin = (params.topMargin >= 0) ? params.topMargin : 0;

        params.leftMargin = (params.leftMargin > (screenWidth - view.getWidth())) ? (screenWidth - view.getWidth()) : params.leftMargin;
        params.topMargin = (params.topMargin > (screenHeight - view.getHeight())) ? (screenHeight - view.getHeight()) : params.topMargin;

        view.setLayoutParams(params);

        widget.onMove(params.leftMargin, params.topMargin);
    }

    /**
     * With keepRatio, the width changes by the full finger distance, signed by the dominant axis,
     * and the height changes by that distance times the ratio. For dx 30 and dy -40, the distance
     * is 50 and the sign is negative, so the width shrinks by 50 and, with ratio 0.5, the height
     * shrinks by 25.
     */
    private void handleResizing(float newX, float newY, View view, ViewGroup.LayoutParams layoutParams) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        WidgetBase widget = (WidgetBase) view.getTag();

        if (widget.getKeepRatio()) {
            float diffX = newX - clickOffsetX;
            float diffY = newY - clickOffsetY;
            // the dominant axis decides whether the widget grows or shrinks
            float direction = (Math.abs(diffX)>Math.abs(diffY))?diffX:diffY;

            float incrementparal = direction<0?-1:1;

            params.width = (int) (params.width + incrementparal*(int) Math.sqrt(Math.pow(incrementparal*diffX, 2) + Math.pow(incrementparal*diffY, 2)));
            params.height = (int) (params.height + incrementparal*(int) (widget.getRatio() * Math.sqrt(Math.pow(incrementparal * diffX, 2) + Math.pow(incrementparal * diffY, 2))));

        } else {
            params.width += (int) (newX - clickOffsetX);
            params.height += (int) (newY - clickOffsetY);
        }

        // The RectF holds min width, min height, max width and max height as left, top, right and
        // bottom. The max clamp runs first, so the minimum wins if the two overlap.
        RectF minmax = widget.getMinMax();

        // These are the sizes before clamping, passed on as onResize's old values.
        int oldWidth = params.width;
        int oldHeight = params.height;

        params.width = (params.width > minmax.right)?(int)minmax.right:params.width;
        params.width = (params.width < minmax.left)?(int)minmax.left:params.width;

        params.height = (params.height > minmax.bottom)?(int)minmax.bottom:params.height;
        params.height = (params.height < minmax.top)?(int)minmax.top:params.height;

        // The view's origin stays put while resizing, so each delta is taken from the previous
        // event. Measuring from the press point again would add the whole distance on every move.
        clickOffsetX = newX;
        clickOffsetY = newY;

        view.setLayoutParams(params);

        widget.onResize(params.width, params.height, oldWidth, oldHeight);

    }
}
