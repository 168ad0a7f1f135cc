/*
 * Shows one of two child input fragments, automatic or manual, inside a container and switches
 * between them with a switch whose checked state means automatic. The choice is read from and
 * written to the VehicleEditViewModel of the nearest NewVehicleEntryFragment_ ancestor, and the
 * int state mirrors which child is showing. checkValues and requestFocus delegate to the child
 * that state names.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Switch;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IVehicleEditCollectData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_vehicle_edit3)
public class VehicleEdit3 extends FragmentPartBase implements IVehicleEditCollectData {
    private static final String TAG = "VehicleEdit3";

    @ViewById protected ConstraintLayout vehicle3EntryInputContainer;
    @ViewById protected Switch switchAutomaticManual;

    private VehicleEditViewModel model;

    /**
     * Both children are created once in the constructor and reused on every switch, so each keeps
     * the same instance for this fragment's lifetime.
     */
    private FragmentPartBase vehicleEdit3Manual;
    private FragmentPartBase vehicleEdit3Automatic;

    // 0: Automatic, 1: Manual
    private int state;

    private static final int AUTOMATIC        = 0;
    private static final int MANUAL           = 1;

    // region AA
    public VehicleEdit3() {
        vehicleEdit3Manual = new VehicleEdit3Manual_();
        vehicleEdit3Automatic = new VehicleEdit3Automatic_();
        // Starts as automatic, and afterViews then sets the real state from the model.
        state = AUTOMATIC;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Same ancestor walk as in VehicleEdit2, done here in onAttach so the model is known
        // before the view is built.
        Fragment parent = this;
        while (parent != null && !(parent instanceof NewVehicleEntryFragment_)) {
            parent = parent.getParentFragment();
        }

        if (parent != null) {
            model = ViewModelProviders.of(parent).get(VehicleEditViewModel.class);
        }
    }

    @AfterViews
    public void afterViews() {
        // NOTE: TO avoid crash activity is checked
        if (activity == null)
            return;

        // With no model found, automatic is the default.
        if (model == null || model.isAutomatic()) {
            // state is set before setChecked, so if the checked-change handler runs for true it
            // finds AUTOMATIC and does nothing.
            state = AUTOMATIC;
            switchAutomaticManual.setChecked(true);
            FragmentManager fm       = getChildFragmentManager();
            FragmentTransaction ft   = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            // replace removes whichever child is in the container and shows the automatic one with
            // the enter and exit animations.
            ft.replace(R.id.vehicle3EntryInputContainer, vehicleEdit3Automatic).commit();

            vehicle3EntryInputContainer.invalidate();
        } else {
            state = MANUAL;
            switchAutomaticManual.setChecked(false);
            FragmentManager fm       = getChildFragmentManager();
            FragmentTransaction ft   = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.vehicle3EntryInputContainer, vehicleEdit3Manual).commit();
            vehicle3EntryInputContainer.invalidate();
        }
    }

    @Override
    public void requestFocus() {
        // In automatic mode nothing is given focus.
        if (state == MANUAL) {
            ((VehicleEdit3Manual) vehicleEdit3Manual).requestFocus();
        }
    }
    // endregion

    // region Click
    @Override
    public boolean checkValues() {
        // The result is whatever the showing child reports, and the casts rely on the fields
        // holding those types.
        if (state == AUTOMATIC)
            return ((VehicleEdit3Automatic) vehicleEdit3Automatic).checkValues();
        else
            return ((VehicleEdit3Manual) vehicleEdit3Manual).checkValues();
    }

    @CheckedChange(R.id.switchAutomaticManual) public void switchAutomaticManualChanged(boolean isAutomatic){
        // Turning the switch on acts only when coming from manual, so a repeated true does not
        // replace the automatic child again. Turning it off always replaces the child, even when
        // manual is already showing.
        if (isAutomatic && state == MANUAL) {
            state = AUTOMATIC;

            // Without a model the choice lives only in state, and a new instance shows automatic
            // again.
            if(model != null)
            model.setAutomatic(true);

            // These switches run without the custom animations that afterViews uses.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.vehicle3EntryInputContainer, vehicleEdit3Automatic)
                    .commit();

            vehicle3EntryInputContainer.invalidate();

        } else if (!isAutomatic) {
            state = MANUAL;
            if(model != null)
            model.setAutomatic(false);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.vehicle3EntryInputContainer, vehicleEdit3Manual)
                    .commit();

            vehicle3EntryInputContainer.invalidate();
        }
    }
}
