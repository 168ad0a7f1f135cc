/*
 * Edits six numeric vehicle values (engine CC, gears, tyre diameter, mass, front face area, idle
 * consumption) held in a VehicleEditViewModel that belongs to the nearest NewVehicleEntryFragment_
 * ancestor. The model's LiveData feeds the data-binding variables, and a field writes back to the
 * model only when focus leaves it after an edit. A per-field dirty map links the two listeners: a
 * text change sets a field's flag, and the next focus loss parses the text and clears the flag.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.VehicleEditPartFragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.databinding.FragmentPartVehicleEdit2Binding;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.NewVehicleEntryFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.VehicleEditViewModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.TextViewUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.interfaces.IVehicleEditCollectData;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.fragment_part_vehicle_edit_2)
public class VehicleEdit2 extends FragmentPartBase implements IVehicleEditCollectData {
  private static final String TAG = "VehicleEdit2";

  private FragmentPartVehicleEdit2Binding binding;
  private VehicleEditViewModel model;

  @ViewsById({ R.id.engineCC_textView, R.id.numberOfGear_textView, R.id.tireDiameter_textView, R.id.mass_textView,
               R.id.idleConsumption_textView, R.id.frontFaceArea_textView })
  protected List<TextView> textViews;

  /**
   * Maps the view id of each of the six input fields (not the label views) to whether its text has
   * changed since the last write to the model.
   */
  private HashMap<Integer, Boolean> isDirty = new HashMap<>(6);

  // region AA
  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                               @Nullable Bundle savedInstanceState) {
    // The binding is inflated without attaching it to the container, and its root becomes the
    // fragment's view.
    binding = FragmentPartVehicleEdit2Binding.inflate(inflater, container, false);

    // Walks up from this fragment through getParentFragment until it finds a
    // NewVehicleEntryFragment_ or the chain ends in null.
    Fragment parent = this;
    while (parent != null && !(parent instanceof NewVehicleEntryFragment_)) {
      parent = parent.getParentFragment();
    }

    if (parent != null) {
      // Scoping the ViewModel to that ancestor means this fragment and VehicleEdit3 read and write
      // one shared VehicleEditViewModel instance.
      model = ViewModelProviders.of(parent).get(VehicleEditViewModel.class);
    }

    // Observers are tied to this fragment's view lifecycle, so they stop delivering once the view
    // is destroyed.
    model.getEngineCC().observe(getViewLifecycleOwner(), (val) -> {
      binding.setEngineCCVal(val);
    });

    model.getFrontFaceArea().observe(getViewLifecycleOwner(), (val) -> {
      binding.setFrontFaceAreaVal(val);
    });

    model.getIdleConsumption().observe(getViewLifecycleOwner(), (val) -> {
      binding.setIdleConsumptionVal(val);
    });

    model.getMass().observe(getViewLifecycleOwner(), (val) -> {
      binding.setMassVal(val);
    });

    model.getNumberOfGears().observe(getViewLifecycleOwner(), (val) -> {
      binding.setNumberOfGearsVal(val);
    });

    model.getTyreDiameter().observe(getViewLifecycleOwner(), (val) -> {
      binding.setTireDiameterVal(val);
    });

    // Lets layout expressions observe LiveData directly, stopping with the view lifecycle just as
    // the observers above do.
    binding.setLifecycleOwner(getViewLifecycleOwner());

    return binding.getRoot();
  }

  @AfterViews
  public void afterViews() {
    // NOTE: TO avoid crash activity is checked
    if (activity == null)
      return;

    // Runs for every new view, so all six flags start false each time the view is built.
    initializeIsDirty();
    requestFocus();

    TextViewUtils.unifyTextSize(getView(), textViews);
  }

  @Override
  public void requestFocus() {
    // Gives the cursor to the engine CC input field.
    binding.engineCC.requestFocus();
  }

  /**
   * Every one of the six ids needs an entry before any focus change on those fields, because
   * textEntered unboxes the stored flag.
   */
  private void initializeIsDirty() {
    isDirty.put(R.id.engineCC, false);
    isDirty.put(R.id.numberOfGears, false);
    isDirty.put(R.id.tireDiameter, false);
    isDirty.put(R.id.mass, false);
    isDirty.put(R.id.frontFaceArea, false);
    isDirty.put(R.id.idleConsumption, false);
  }

  // endregion

  // region Click

  @Override
  public boolean checkValues() {

    // Always accepts, because this part does no validation of its own; text that fails to parse is
    // rejected when its field loses focus and never reaches the model.
    return true;
  }

  /**
   * Marks the edited field dirty. The model is not touched until focus leaves the field.
   */
  @AfterTextChange({ R.id.engineCC, R.id.numberOfGears, R.id.tireDiameter, R.id.mass, R.id.frontFaceArea,
                     R.id.idleConsumption }) void textChanged(TextView t) {
    isDirty.remove(t.getId());
    isDirty.put(t.getId(), true);
  }

  @FocusChange({ R.id.engineCC, R.id.numberOfGears, R.id.tireDiameter, R.id.mass, R.id.frontFaceArea,
                 R.id.idleConsumption }) void textEntered(TextView t, boolean foc) {
    // Acts only when focus leaves a dirty field. The flag is reset even if parsing failed, and the
    // field then shows the model value again.
    if (foc == false) {
      // A focus loss with no edit since the last write skips parsing entirely.
      if (isDirty.get(t.getId())) {
        updateValues(t);
        isDirty.remove(t.getId());
        isDirty.put(t.getId(), false);
      }
    }
  }

  // endregion

  // region Helper Methods

  private void updateValues(TextView t) {
    // engineCC, numberOfGears and mass parse as int, and the other three as float. Empty text or
    // "1.5" in an int field throws. The error is logged, the model keeps its previous value and the
    // bindings are refreshed so the field shows that value again.
    String stringValue = t.getText().toString();

    // Example: "2000" in engineCC calls setEngineCC(2000), and "0.55" in frontFaceArea calls
    // setFrontFaceArea(0.55f). An id outside the six cases matches nothing and leaves the model
    // unchanged.
    try {
      switch (t.getId()) {
        case R.id.engineCC:
          model.setEngineCC(Integer.parseInt(stringValue));
          break;

        case R.id.numberOfGears:
          model.setNumberOfGears(Integer.parseInt(stringValue));
          break;

        case R.id.tireDiameter:
          model.setTyreDiameter(Float.parseFloat(stringValue));
          break;

        case R.id.mass:
          model.setMass(Integer.parseInt(stringValue));
          break;

        case R.id.frontFaceArea:
          model.setFrontFaceArea(Float.parseFloat(stringValue));
          break;

        case R.id.idleConsumption:
          model.setIdleConsumption(Float.parseFloat(stringValue));
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("values", stringValue);
      binding.invalidateAll();
    }
  }
  // endregion
}
