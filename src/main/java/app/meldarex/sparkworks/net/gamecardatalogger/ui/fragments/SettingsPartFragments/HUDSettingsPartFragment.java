/*
 * Lets the user set four HUD options with seek bars (hints mode, hint duration, HUD volume and HUD
 * animations), each restored from and saved to its own preference key. afterViews schedules a
 * one-time label size pass after the first layout. For each bar it then sets the progress from the
 * stored value and attaches a listener whose constructor applies that progress at once. The hints
 * listener also enables or greys out the duration and volume controls, so the hints value decides
 * whether those two can be used.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsPartFragments;

import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_part_hudsettings)
public class HUDSettingsPartFragment extends FragmentPartBase {

    @ViewById
    TextView hints_text, hintsDuration_text, hudVolume_text, hudAnimations_text;

    @ViewById
    TextView hints_label, hintsDuration_label, hudVolume_label, hudAnimations_label;

    @ViewById
    SeekBar hints, hintsDuration, hudVolume, hudAnimations;

    @ViewsById({R.id.hints_label, R.id.hintsDuration_label, R.id.hudVolume_label, R.id.hudAnimations_label})
    List<TextView> labels;

    /**
     * Indexed directly by the hints progress (0 off, 1 on, 2 on with sound), so the bar's range
     * must stay within these three entries.
     */
    private static final int[] hintsText = {R.string.settings_off, R.string.settings_on, R.string.settings_on_sound};

    private static final int[] hudAnimationsText = {R.string.settings_off, R.string.settings_on, R.string.settings_on_gpu};

    /**
     * Index i stands for (i + 3) * 500 ms, so index 2 is 2500 ms and is shown as "2.5s".
     */
    private static final String[] hintsDurationText = {"1.5s", "2s", "2.5s", "3s", "3.5s"};

    @AfterViews
    protected void afterViews() {
        final View view = getView();
        // Label text sizes are final only after layout, so unification waits for the first global
        // layout. The listener removes itself so the pass runs once per view.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                unifyLabelTextSize();
            }
        });
        hints.setProgress(Prefs.getInt("HSHintsPref", 2));
        hints.setOnSeekBarChangeListener(new OnSeekBarChangeAdapter(hints) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hints_text.setText(appContext.getString(hintsText[progress]));
                Prefs.putInt("HSHintsPref", progress);
                // Progress 0 disables the duration bar, and only progress 2 enables the volume
                // bar. For example, progress 1 leaves the duration enabled but disables and greys
                // the volume bar.
                final boolean hintsDurationEnabled = progress != 0;
                hintsDuration.setEnabled(hintsDurationEnabled);
                int color = getResources().getColor((hintsDurationEnabled ? R.color.textColorLight : R.color.textColorDisabled));
                hintsDuration_label.setTextColor((color));
                hintsDuration_text.setTextColor((color));
                final boolean hudVolumeEnabled = progress == 2;
                hudVolume.setEnabled(hudVolumeEnabled);
                color = getResources().getColor((hudVolumeEnabled ? R.color.textColorLight : R.color.textColorDisabled));
                hudVolume_label.setTextColor((color));
                hudVolume_text.setTextColor((color));
            }
        });

        // The cast binds to the long before the division, so the stored milliseconds become an
        // int, are divided by 500, and are shifted down by 3. The default 2500 gives 5 - 3 = 2,
        // and 1500 gives 0.
        hintsDuration.setProgress(((int) Prefs.getLong("HSHintDurPref", 2500) / 500) - 3);
        hintsDuration.setOnSeekBarChangeListener(new OnSeekBarChangeAdapter(hintsDuration) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hintsDuration_text.setText(hintsDurationText[progress]);
                // Inverse of the mapping used to restore the progress: progress 0 stores 1500 and
                // progress 4 stores 3500. The int product is widened to long.
                Prefs.putLong("HSHintDurPref", (progress + 3) * 500);
            }
        });

        // The bar is offset by 20, so progress 0 means 20%, and the default of 100 restores
        // progress 80.
        hudVolume.setProgress(Prefs.getInt("HSHUDVolumePref", 100) - 20);
        hudVolume.setOnSeekBarChangeListener(new OnSeekBarChangeAdapter(hudVolume) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds the offset back, so progress 0 shows and stores 20 and progress 80 stores
                // 100.
                final int value = progress + 20;
                hudVolume_text.setText(String.format("%d%%", value));
                Prefs.putInt("HSHUDVolumePref", value);
            }
        });

        // The stored value is the progress itself, and the default 1 selects "on" in
        // hudAnimationsText.
        hudAnimations.setProgress(Prefs.getInt("HSHUDAnimPref", 1));
        hudAnimations.setOnSeekBarChangeListener(new OnSeekBarChangeAdapter(hudAnimations) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hudAnimations_text.setText(appContext.getString(hudAnimationsText[progress]));
                Prefs.putInt("HSHUDAnimPref", progress);
            }
        });
    }

    private void unifyLabelTextSize() {
        // A null or empty labels list leaves every label as it is.
        if ((labels == null) || (labels.size() == 0)) return;
        float minTextSize = Float.MAX_VALUE;
        final int autoSizeType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE;
        for (TextView label : labels) {
            // getTextSize returns pixels, so the smallest rendered label size is found in px. That
            // is why it is reapplied below with COMPLEX_UNIT_PX.
            minTextSize = Math.min(minTextSize, label.getTextSize());
        }
        for (TextView label : labels) {
            // Autosizing is switched off first, so that it cannot rescale a label away from the
            // shared size.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(label, autoSizeType);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            label.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Callbacks do nothing by default, and the one-argument constructor invokes the overridden
     * onProgressChanged with the current progress. Each bar's text and dependent state are
     * therefore set as soon as its listener is created.
     */
    private static class OnSeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
        OnSeekBarChangeAdapter() {
        }

        OnSeekBarChangeAdapter(SeekBar seekBar) {
            this.onProgressChanged(seekBar, seekBar.getProgress(), false);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
