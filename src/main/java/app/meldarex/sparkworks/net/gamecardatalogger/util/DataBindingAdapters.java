/*
 * Binding adapters that copy bound values into views: a crew emblem image, spinner positions
 * worked out from stored codes and years, an icon's visibility, and a row of gear-ratio inputs.
 * The gear row is updated in place: existing inputs are reused, missing ones are created, extra
 * ones are removed, and the focus chain is rebuilt on each update.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.databinding.BindingAdapter;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.GearInput;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;

import java.util.ArrayList;

public class DataBindingAdapters {

    @BindingAdapter("emblemId")
    public static void setEmblemId(ImageView imageView, int emblemId) {
        imageView.setImageDrawable(Crew.getCrewDrawable(imageView.getContext(), emblemId));
    }

    /**
     * Fuel type codes start at 1; 0 means not set.
     */
    @BindingAdapter("fuelType")
    public static void setFuelType(AppCompatSpinner spinner, int fuelType) {
        if (fuelType > 0) {
            // Codes map to positions one below them. Code 2 selects position 1, and code 0 leaves
            // the selection as it is.
            spinner.setSelection(fuelType - 1);
        }
    }

    /**
     * The spinner lists the years from FIRST_YEAR_OBD on; 0 means not set.
     */
    @BindingAdapter("mkYear")
    public static void setMkYear(AppCompatSpinner spinner, int year) {
        if (year != 0) {
            // For example, 2005 - 1996 gives position 9. A year before 1996 would give a negative
            // position.
            spinner.setSelection(year - Constants.FIRST_YEAR_OBD);
        }
    }

    @BindingAdapter("gearsCalculated")
    public static void setGearsCalculated(ImageView imageView, boolean gearsCalculated) {
        // INVISIBLE rather than GONE, so the icon keeps its space and the layout does not shift.
        imageView.setVisibility(gearsCalculated ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Child 0 of gears is the final drive input; one GearInput follows per gear. Inputs are reused,
     * and each one's next id points to the following input (0 for the last).
     */
    @BindingAdapter({"gearValues", "focusListener", "editActionListener"})
    public static void setGearValues(LinearLayout gears, ArrayList<Float> gearValues,
                                     View.OnFocusChangeListener focusListener,
                                     TextView.OnEditorActionListener editActionListener) {
        // A null list counts as zero gears, so only the final drive input is left and its next id
        // becomes 0.
        int count = gearValues == null ? 0 : gearValues.size();
        // The chain starts at the final drive input, so its next id points to gear 1.
        GearInput previous = (GearInput) gears.getChildAt(0);
        for (int i = 0; i < count; i++) {
            GearInput gearInput;
            // Reuses child i + 1 when it exists. For example, with 3 children (final drive plus 2
            // gears) and 4 values, gears 1 and 2 are reused and gears 3 and 4 are created.
            if (i + 1 < gears.getChildCount()) {
                gearInput = (GearInput) gears.getChildAt(i + 1);
            } else {
                gearInput = new GearInput(gears.getContext());
                // A generated id lets the previous input name this one as its next focus target.
                gearInput.setId(View.generateViewId());
                gears.addView(gearInput);
            }
            gearInput.setLabel("Gear " + (i + 1));
            Float value = gearValues.get(i);
            gearInput.setValue(value == null ? 0f : value);
            gearInput.setListeners(editActionListener, focusListener);
            previous.setNextId(gearInput.getId());
            previous = gearInput;
        }
        // Ends the chain at the last input.
        previous.setNextId(0);
        if (gears.getChildCount() > count + 1) {
            // For example, 6 children with 3 values keeps indexes 0 to 3 and removes 2 views
            // starting at index 4.
            gears.removeViews(count + 1, gears.getChildCount() - count - 1);
        }
    }
}
