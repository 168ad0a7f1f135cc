/*
 * Shows one crew as a card. The layout is inflated and attached in the constructor,
 * populateFromCrew fills every field from a Crew, and a click listener can be set on the card
 * body.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.CrewCardBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.gamification.ProfileElements;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

/**
 * Card of a crew: name, emblem in the crew colours, ecoscore and status.
 */
public class CrewCardView extends FrameLayout {

    private final CrewCardBinding binding;

    public CrewCardView(Context context) {
        this(context, null);
    }

    public CrewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching with true makes this FrameLayout the parent of the inflated card.
        binding = CrewCardBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void populateFromCrew(Crew crew) {
        binding.crewName.setText(crew.getCrewName());
        binding.crewImage.setImageDrawable(Crew.getCrewDrawable(getContext(), crew.getEmbelId()));
        binding.crewImage.setBackgroundColor(crew.getBackgroundColor());
        // The emblem drawable is tinted with the foreground colour and drawn over the background
        // colour.
        binding.crewImage.setImageTintList(ColorStateList.valueOf(crew.getForegroundColor()));
        // The shown number is truncated while the status uses the float: an ecoscore of 73.9 shows
        // "73" but is ranked as 73.9. getEcoscore must not be null here.
        binding.ecoscore.setText(String.valueOf(crew.getEcoscore().intValue()));
        int statusLevel = ProfileElements.getStatusLevel(crew.getEcoscore().floatValue());
        binding.statusTitle.setText(ProfileElements.getStatusName(statusLevel));
        binding.statusLevel.setStars(statusLevel);
    }

    public void setBodyOnClickListener(OnClickListener listener) {
        binding.bodyFrame.setOnClickListener(listener);
    }
}
