package app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pads the first and last items so a square item can sit centred in the list.
 */
public class LinearCenteringItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LinearCenteringItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        // Item width is taken as the parent height, e.g. width 1080 and height 600 give 240 on
        // each end.
        int widthOffset = (parent.getWidth() - parent.getHeight()) / 2;   // square (using height variable as card height)

        outRect.bottom = 0;         // wrap height, do not use space below
        outRect.top    = 0;         // wrap height, do not use space above
        outRect.left   = spacing;   // apply offset
        outRect.right  = spacing;   // apply offset

        // Only one item gets the left offset, because position 0 wins the else-if; a position of
        // -1 keeps plain spacing.
        if(itemPosition == 0) {
            outRect.left = widthOffset;
        } else if(itemPosition == itemCount - 1) {
            outRect.right = widthOffset;
        }
    }

}
