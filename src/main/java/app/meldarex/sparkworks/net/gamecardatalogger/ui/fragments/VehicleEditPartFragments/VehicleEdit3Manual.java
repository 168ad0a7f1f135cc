/*
 * A manual gear-ratio entry step that edits the final-drive value and the per-gear values in the
 * VehicleEditViewModel shared with the nearest NewVehicleEntryFragment_ ancestor. afterViews binds
 * the model's LiveData to the layout and builds one editor-action listener and one focus listener.
 * It hands both to the data binding and to the finalDrive input. Either listener sends the edited
 * field to updateValues, which parses the text, writes it to the model by the input's position in
 * the gears layout, and moves focus to the next input.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit3ManualBinding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.GearInput;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IVehicleEditCollectData;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_part_vehicle_edit3_manual)
public class VehicleEdit3Manual extends FragmentPartBase implements IVehicleEditCollectData {

    private static final String TAG = "VehicleEdit3M";
    @ViewById
    GearInput finalDrive;
    /**
     * These are created in setupListeners and must exist before finalDrive.setListeners is called,
     * which is why afterViews calls setupListeners first.
     */
    private TextView.OnEditorActionListener onEditorActionListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    @ViewById
    LinearLayout gears;
    private FragmentPartVehicleEdit3ManualBinding binding;
    private VehicleEditViewModel model;


    public VehicleEdit3Manual() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPartVehicleEdit3ManualBinding.inflate(inflater, container, false);
        Fragment frag = this;
        // Scopes the model to the entry fragment so values typed here are shared with the other
        // steps; if no such ancestor exists, model stays null.
        while (frag != null && !(frag instanceof NewVehicleEntryFragment_)) {
            frag = frag.getParentFragment();
        }
        if (frag != null)
            model = ViewModelProviders.of(frag).get(VehicleEditViewModel.class);

        return binding.getRoot();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Always passes enter=true, so the base class handles every transition as an entering one.
        return super.onCreateAnimation(transit, true, nextAnim);
    }

    @AfterViews
    public void afterViews() {
        if (activity == null)
            return;


        // The observers live as long as the view, keeping the bound text in step with the model.
        model.getFinalDrive().observe(getViewLifecycleOwner(), s -> binding.setFinalDriveVal(s));
        model.getGears().observe(getViewLifecycleOwner(), s -> binding.setGearValues(s));
        setupListeners();

        finalDrive.setListeners(onEditorActionListener, onFocusChangeListener);
        // Focus starts on the final-drive input.
        requestFocus();
    }

    @Override
    public void requestFocus() {
        finalDrive.requestFocus();
    }

    private void setupListeners() {
        // Next or Done commits the field, and every action returns true, so the keyboard action is
        // consumed in all cases.
        onEditorActionListener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                updateValues(v);
                return true;
            }
            return true;
        };
        // Losing focus also commits the field, so moving away without pressing Next still saves
        // the value.
        onFocusChangeListener = (v, hasFocus) -> {
            if (!hasFocus) {
                updateValues((EditText) v);
            }

        };
        binding.setFocusListener(onFocusChangeListener);
        binding.setEditActionListener(onEditorActionListener);
    }



    private void updateValues(TextView v) {
        String value = v.getText().toString();

        //Get the the parent of the current view tp figure out if it's a input
        ViewParent tmpParent = v.getParent().getParent();

        // Text views whose grandparent is not a GearInput are ignored.
        if (tmpParent instanceof GearInput) {
            GearInput gi = (GearInput) tmpParent;
            try {
                if (gi.getId() != R.id.finalDrive) {
                    // The input's index among the children of gears, minus one, is the gear slot:
                    // the child at position 1 writes gear 0, and the one at position 3 writes gear
                    // 2.
                    int index = gears.indexOfChild(gi) - 1;
                    //Update viewModel
                    model.setGear(Float.parseFloat(value), index);

                    // Move focus to the next gear input
                    if (v.isFocused() && gi.getNextId() != 0) {
                        // Focus moves only while this field still has focus, as on the
                        // editor-action path, and only when a next id is set; a next id of 0 means
                        // there is none.
                        gears.findViewById(gi.getNextId()).requestFocus();
                    }

                } else {
                    //Update the Value in the viewModel
                    model.setFinalDrive(Float.parseFloat(value));
                    // Moves focus to the next input only when gears has more than one child.
                    if (v.isFocused() && gears.getChildCount() > 1) {
                        gears.findViewById(gi.getNextId()).requestFocus();
                    }
                }
            } catch (Exception e) {
                // Empty or non-numeric text makes parseFloat throw. The field is flagged with an
                // error, and the model keeps its previous value.
                e.printStackTrace();
                // The error flag stays on the field until the user edits it or a new error
                // replaces it.
                v.setError("Invalid number");
            }
        }

    }

    @Override
    public boolean checkValues() {
        // Always reports the values as valid; bad input is flagged per field in updateValues
        // instead.
        return true;
    }
}
