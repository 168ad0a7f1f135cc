// Stand-in for ColorPickerPreference 1.x ColorPickerDialog: a plain AlertDialog with a row of colour swatches.
package com.skydoves.colorpickerpreference;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public final class ColorPickerDialog {

    private ColorPickerDialog() {
    }

    public static class Builder extends AlertDialog.Builder {

        /**
         * Only these nine swatches can be chosen, whereas the library's dialog offers a full
         * colour-picker view.
         */
        private static final int[] COLORS = {Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE, Color.BLACK};

        private final LinearLayout content;
        private FlagView flagView;
        private int color = COLORS[0];

        public Builder(Context context) {
            super(context);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = new LinearLayout(context);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            for (int swatchColor : COLORS) {
                View swatch = new View(context);
                swatch.setBackgroundColor(swatchColor);
                swatch.setOnClickListener(v -> select(swatchColor));
                row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
            }
            content.addView(row);
            setView(content);
        }

        public Builder setFlagView(FlagView flagView) {
            this.flagView = flagView;
            content.addView(flagView, 0);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ColorListener listener) {
            setPositiveButton(text, (dialog, which) -> listener.onColorSelected(new ColorEnvelope(color)));
            return this;
        }

        private void select(int swatchColor) {
            color = swatchColor;
            if (flagView != null) {
                flagView.onRefresh(new ColorEnvelope(swatchColor));
            }
        }
    }
}
