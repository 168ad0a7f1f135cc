/*
 * Translates between the app's binding layouts and their binding classes: getDataBinder turns a
 * layout id and an inflated root view into the matching BindingImpl, getLayoutId turns the tag
 * string on a layout's root view back into that layout id, and convertBrIdToString turns a BR
 * variable id into its name. The lookups share no state. The id from getLayoutId is the same value
 * getDataBinder switches on, so a layout must be added to both switches together. BR_NAMES is
 * indexed by the BR constants, so its order must follow BR exactly.
 */
package android.databinding;

import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ActivityReviewBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.CrewCardBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.DriverCardBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentCrewEditBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit1BindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit2BindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit3AutomaticBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit3ManualBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentVehicleEntryBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.GearInputBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.StarViewBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderAlbumBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderBadgesBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderMissionBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderTripBindingImpl;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.ViewHolderTrophiesBindingImpl;

/**
 * What the data-binding compiler would generate: it maps each binding layout to its binding class,
 * the layout tags to the layouts, and the BR ids to their names.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; at 14 or more ViewDataBinding keeps the binding in a view tag id. */
    final static int TARGET_MIN_SDK = 21;

    /**
     * Holds no state, so any instance answers every lookup the same way.
     */
    public DataBinderMapper() {
    }

    /**
     * Builds the binding for a single inflated root view by matching layoutId; each case hands the
     * component and the view straight to that layout's binding constructor, and a layout id not
     * listed falls through to null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_review:
                return new ActivityReviewBindingImpl(bindingComponent, view);
            case R.layout.crew_card:
                return new CrewCardBindingImpl(bindingComponent, view);
            case R.layout.driver_card:
                return new DriverCardBindingImpl(bindingComponent, view);
            case R.layout.fragment_crew_edit:
                return new FragmentCrewEditBindingImpl(bindingComponent, view);
            // The tag for this layout in getLayoutId carries the same "edit3_manual" spelling, so
            // renaming the layout means changing both switches.
            case R.layout.fragment_part_vehicle_edit3_manual:
                return new FragmentPartVehicleEdit3ManualBindingImpl(bindingComponent, view);
            case R.layout.fragment_part_vehicle_edit_1:
                return new FragmentPartVehicleEdit1BindingImpl(bindingComponent, view);
            case R.layout.fragment_part_vehicle_edit_2:
                return new FragmentPartVehicleEdit2BindingImpl(bindingComponent, view);
            case R.layout.fragment_part_vehicle_edit_3_automatic:
                return new FragmentPartVehicleEdit3AutomaticBindingImpl(bindingComponent, view);
            case R.layout.fragment_vehicle_entry:
                return new FragmentVehicleEntryBindingImpl(bindingComponent, view);
            case R.layout.gear_input:
                return new GearInputBindingImpl(bindingComponent, view);
            case R.layout.star_view:
                return new StarViewBindingImpl(bindingComponent, view);
            case R.layout.view_holder_album:
                return new ViewHolderAlbumBindingImpl(bindingComponent, view);
            case R.layout.view_holder_badges:
                return new ViewHolderBadgesBindingImpl(bindingComponent, view);
            case R.layout.view_holder_mission:
                return new ViewHolderMissionBindingImpl(bindingComponent, view);
            case R.layout.view_holder_trip:
                return new ViewHolderTripBindingImpl(bindingComponent, view);
            case R.layout.view_holder_trophies:
                return new ViewHolderTrophiesBindingImpl(bindingComponent, view);
        }
        // Unknown ids, including the 0 that getLayoutId gives for an unknown tag, end here with
        // null rather than an exception.
        return null;
    }

    /** Only layouts with a merge root bind several views; the app has none. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a root view's tag to its layout id; each tag is "layout/" plus the layout name plus
     * "_0", so "layout/gear_input_0" yields the gear_input id. The match is exact and
     * case-sensitive, as a String switch compares with equals.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so null is screened out first and
        // answered with 0.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_review_0":
                return R.layout.activity_review;
            case "layout/crew_card_0":
                return R.layout.crew_card;
            case "layout/driver_card_0":
                return R.layout.driver_card;
            case "layout/fragment_crew_edit_0":
                return R.layout.fragment_crew_edit;
            case "layout/fragment_part_vehicle_edit3_manual_0":
                return R.layout.fragment_part_vehicle_edit3_manual;
            case "layout/fragment_part_vehicle_edit_1_0":
                return R.layout.fragment_part_vehicle_edit_1;
            case "layout/fragment_part_vehicle_edit_2_0":
                return R.layout.fragment_part_vehicle_edit_2;
            case "layout/fragment_part_vehicle_edit_3_automatic_0":
                return R.layout.fragment_part_vehicle_edit_3_automatic;
            case "layout/fragment_vehicle_entry_0":
                return R.layout.fragment_vehicle_entry;
            case "layout/gear_input_0":
                return R.layout.gear_input;
            case "layout/star_view_0":
                return R.layout.star_view;
            case "layout/view_holder_album_0":
                return R.layout.view_holder_album;
            case "layout/view_holder_badges_0":
                return R.layout.view_holder_badges;
            case "layout/view_holder_mission_0":
                return R.layout.view_holder_mission;
            case "layout/view_holder_trip_0":
                return R.layout.view_holder_trip;
            case "layout/view_holder_trophies_0":
                return R.layout.view_holder_trophies;
        }
        // 0 is the not-found value, the same one the null tag gets.
        return 0;
    }

    /**
     * Looks the id up by position in BR_NAMES. Ids outside 0 to length-1 (negative, or 24 and
     * above with the 24 names here) give null instead of an ArrayIndexOutOfBoundsException; 15,
     * for example, gives "label".
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        return BR_NAMES[id];
    }

    /**
     * Position i holds the name of the BR constant whose value is i, with "_all" at 0; a name
     * inserted out of step with BR shifts every later id onto the wrong name.
     */
    private static final String[] BR_NAMES = {
            "_all",
            "bgColor",
            "brandVal",
            "editActionListener",
            "emblemId",
            "engineCCVal",
            "fgColor",
            "finalDriveVal",
            "focusListener",
            "friendlyNameVal",
            "frontFaceAreaVal",
            "fuelTypeVal",
            "gearValues",
            "gearsCalculated",
            "idleConsumptionVal",
            "label",
            "level",
            "massVal",
            "mkyVal",
            "model",
            "modelVal",
            "numberOfGearsVal",
            "tireDiameterVal",
            "value",
    };
}
