/*
 * Sizes groups of TextViews. resetToAutoSize turns on uniform auto-sizing for each view. The
 * unifyTextSize overloads wait for the next global layout of widthProvider, read the pixel size
 * each auto-sized view settled on, and take the smallest. They then pin every view to that size
 * with auto-sizing off and vertical centring. The listener removes itself on its first call, so
 * each unifyTextSize call acts once. The three-argument form also forces a second list to that
 * size without letting it affect the minimum.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.List;

public class TextViewUtils {
    /**
     * A null list does nothing, while a null element would throw. Each view scales between 10 and
     * 100 sp in 1 sp steps.
     */
    public static void resetToAutoSize(List<TextView> textViews) {
        if (textViews == null) {
            return;
        }

        for (TextView textView : textViews) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 10, 100, 1, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    public static void unifyTextSize(View widthProvider, final List<TextView> textViews) {
        // A null widthProvider means no listener is registered and nothing changes.
        if (widthProvider == null) {
            return;
        }

        widthProvider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before any early return, so the listener runs exactly once even when the
                // list turns out empty.
                widthProvider.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (textViews == null || textViews.size() == 0) {
                    return;
                }

                // The smallest current size wins; for example, views at 30, 24 and 40 px all end
                // up at 24 px.
                float minSize = Float.MAX_VALUE;

                for (TextView textView : textViews) {
                    minSize = Math.min(minSize, textView.getTextSize());
                }

                for (TextView textView : textViews) {
                    // Auto-sizing is switched off first so the fixed size is kept rather than
                    // recomputed. getTextSize returns pixels, hence COMPLEX_UNIT_PX in
                    // setTextSize.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    public static void unifyTextSize(View widthProvider, final List<TextView> measuredTextViews, final List<TextView> forcedTextViews) {
        if (widthProvider == null) {
            return;
        }

        widthProvider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                widthProvider.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // With no measured views there is no minimum, so the forced views are left
                // untouched too.
                if (measuredTextViews == null || measuredTextViews.size() == 0) {
                    return;
                }

                float minSize = Float.MAX_VALUE;

                for (TextView textView : measuredTextViews) {
                    minSize = Math.min(minSize, textView.getTextSize());
                }

                for (TextView textView : measuredTextViews) {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                }

                // A null forced list leaves only the measured views changed.
                if (forcedTextViews == null) {
                    return;
                }

                // Forced views get the measured minimum even when their own size was smaller.
                for (TextView textView : forcedTextViews) {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                }

            }
        });
    }
}
