/*
 * Shows a star rating whose level is held in an observable the layout is bound to, so setStars
 * updates the stars with no further calls.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.views;

import android.content.Context;
import android.databinding.ObservableInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.StarViewBinding;

/**
 * Five status stars; the first n are shown active.
 */
public class StarView extends FrameLayout {

    private final ObservableInt level = new ObservableInt();

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        StarViewBinding binding = StarViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setLevel(level);
    }

    public void setStars(int stars) {
        // There is no range check here. The value goes to the layout as given.
        level.set(stars);
    }
}
