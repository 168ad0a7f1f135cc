/*
 * Card for a single driver. Each setter writes straight into the inflated binding, and click
 * listeners can be set separately on the name, the body and the two buttons.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.DriverCardBinding;

/**
 * Card of a driver in a crew list, with optional accept and delete buttons.
 */
public class DriverCardView extends FrameLayout {

    private final DriverCardBinding binding;

    /**
     * This is the only constructor, so the view is built in code. Inflating it from XML needs a
     * constructor that takes an AttributeSet.
     */
    public DriverCardView(Context context) {
        super(context);
        binding = DriverCardBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setDriverName(String name) {
        binding.driverName.setText(name);
    }

    public void setEcoscore(int ecoscore) {
        binding.ecoscore.setText(String.valueOf(ecoscore));
    }

    public void setDriverImage(Drawable image) {
        binding.driverImage.setImageDrawable(image);
    }

    public void setDriverLevel(int level) {
        binding.driverLevel.setText(String.valueOf(level));
    }

    public void setDriverLevelProgress(int progress, int max) {
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 100, setting progress 300 first would stick at 100 before the max became
        // 500.
        binding.driverLevelPb.setMax(max);
        binding.driverLevelPb.setProgress(progress);
    }

    public void setStatusTitle(String title) {
        binding.statusTitle.setText(title);
    }

    public void setStatusLevel(int level) {
        binding.statusLevel.setStars(level);
    }

    public void setAcceptButtonVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so hiding it doesn't shift the rest
        // of the card.
        binding.acceptButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setDeleteButtonVisibility(boolean visible) {
        binding.deleteButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setDeleteButtonOnClickListener(OnClickListener listener) {
        binding.deleteButton.setOnClickListener(listener);
    }

    public void setAcceptButtonOnClickListener(OnClickListener listener) {
        binding.acceptButton.setOnClickListener(listener);
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        binding.driverName.setOnClickListener(listener);
    }

    public void setBodyOnClickListener(OnClickListener listener) {
        binding.bodyFrame.setOnClickListener(listener);
    }
}
