/*
 * Shows and stores a game volume percentage on one seek bar. After the views are bound, afterViews
 * evens out the label text sizes and restores the bar from the "GSGameVolumePref" preference,
 * defaulting to 100. It then attaches a listener that rewrites the percentage text and saves every
 * new progress value under the same key.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.SettingsPartFragments;

import android.widget.SeekBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_part_gamesettings)
public class GameSettingsPartFragment extends FragmentPartBase {

    @ViewById
    TextView gameVolume_text;

    @ViewById
    SeekBar gameVolume;

    @ViewsById({R.id.gameVolume_label})
    List<TextView> labels;

    @AfterViews
    protected void afterViews() {
        TextViewUtils.unifyTextSize(getView(), labels);
        gameVolume.setProgress(Prefs.getInt("GSGameVolumePref", 100));
        // The adapter constructor calls onProgressChanged once with the bar's current progress.
        // The text therefore shows the restored value before any drag, and that first call also
        // writes the same value back to the preference.
        gameVolume.setOnSeekBarChangeListener(new OnSeekBarChangeAdapter(gameVolume) {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // %d%% prints the number followed by a literal percent sign, so progress 75
                // becomes "75%".
                gameVolume_text.setText(String.format("%d%%", progress));
                Prefs.putInt("GSGameVolumePref", progress);
            }
        });
    }

    /**
     * Empty implementations of all three callbacks let a subclass override only onProgressChanged.
     * The one-argument constructor invokes that override during construction, before any field of
     * the subclass itself is initialised, so an override may rely only on state reachable from the
     * enclosing fragment.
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
