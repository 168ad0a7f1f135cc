/*
 * Holds the fields of a vehicle form as LiveData that the UI can observe, and checks each value in
 * its setter. A setter drops out-of-range input without any signal, and it sets the dirty flag
 * only when a previous value existed and differs, so loading a vehicle into an empty model leaves
 * dirty false. setNumberOfGears keeps the three per-gear lists at the gear count. The per-gear
 * setters reject every index until that count is set, so it must come first. The has...Info checks
 * read the current values and log their outcome, and isComplete combines them.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import java.util.ArrayList;

public class VehicleEditViewModel extends ViewModel {
  /**
   * The fields are public, so setting them directly skips the setters' range checks and the dirty
   * tracking.
   */
  public final MutableLiveData<String> brand = new MutableLiveData<>();
  public final MutableLiveData<String> model = new MutableLiveData<>();
  public final MutableLiveData<String> friendlyName = new MutableLiveData<>();
  public final MutableLiveData<Integer> mky = new MutableLiveData<>();
  public final MutableLiveData<Integer> engineCC = new MutableLiveData<>();
  public final MutableLiveData<Integer> numberOfGears = new MutableLiveData<>();
  public final MutableLiveData<Integer> mass = new MutableLiveData<>();
  public final MutableLiveData<Integer> fuelType = new MutableLiveData<>();
  public final MutableLiveData<Float> finalDrive = new MutableLiveData<>();
  public final MutableLiveData<Float> tyreDiameter = new MutableLiveData<>();
  public final MutableLiveData<Float> frontFaceArea = new MutableLiveData<>();
  public final MutableLiveData<Float> idleConsumption = new MutableLiveData<>();
  public final MutableLiveData<Float> cMaxAcceleration = new MutableLiveData<>();
  public final MutableLiveData<Float> cMinAcceleration = new MutableLiveData<>();
  public final MutableLiveData<Float> cMaxDeceleration = new MutableLiveData<>();
  public final MutableLiveData<Float> cMinDeceleration = new MutableLiveData<>();
  /**
   * Three parallel per-gear lists that setNumberOfGears keeps at length numberOfGears, with new
   * slots padded with 0, which hasGearInfo treats as unset.
   */
  public final MutableLiveData<ArrayList<Float>> gears = new MutableLiveData<>();
  public final MutableLiveData<ArrayList<Float>> cGears = new MutableLiveData<>();
  public final MutableLiveData<ArrayList<Float>> gearStds = new MutableLiveData<>();
  public final MutableLiveData<Boolean> gearCalculated = new MutableLiveData<>();

  /**
   * Read only by hasGearInfo, where it decides which gear lists must be filled; changing it never
   * sets dirty.
   */
  private boolean automatic = false;
  private boolean dirty = false; // dirty indicates if there have been any VALUE changes

  public void setBrand(String newBrand) {
    // Null or empty input is still stored but never marks dirty; a non-empty value marks it only
    // if a previous value existed and differs. setModel and setFriendlyName follow the same rule.
    if ((newBrand != null) && (!newBrand.equals("")))
      dirty = ((brand.getValue() != null && !brand.getValue().equals(newBrand))) || dirty;
    brand.setValue(newBrand);
  }
  public void setModel(String newModel) {
    if ((newModel != null) && (!newModel.equals("")))
      dirty = ((model.getValue() != null && !model.getValue().equals(newModel))) || dirty;
    model.setValue(newModel);
  }
  public void setFriendlyName(String name) {
    if ((name != null) && (!name.equals("")))
      dirty = ((friendlyName.getValue() != null) && (!friendlyName.getValue().equals(name))) || dirty;
    friendlyName.setValue(name);
  }
  public void setMky(int newMky) {
    // Comparing the Integer with an int unboxes it, so values are compared and not references; no
    // range check applies here.
    dirty = ((mky.getValue() != null && mky.getValue() != newMky)) || dirty;
    mky.setValue(newMky);
  }
  public void setEngineCC(int cc) {
    // A negative count is ignored completely: it is neither stored nor marks dirty.
    if (cc >= 0) {
      dirty = ((engineCC.getValue() != null) && (engineCC.getValue() != cc)) || dirty;
      engineCC.setValue(cc);
    }
  }
  public void setNumberOfGears(int noGears) {
    // list of zeros with the new number of gears
    ArrayList<Float> nArr = new ArrayList<>(noGears);
    for (int x = 0; x < noGears; x++)
      nArr.add(0f);

    // Each list gets its own copy of nArr, so a later in-place edit to one list never shows up in
    // another.
    if (getNumberOfGears().getValue() == null) {
      // first time the number of gears is set: initialize all gear lists
      gears.setValue(new ArrayList<>(nArr));
      cGears.setValue(new ArrayList<>(nArr));
      gearStds.setValue(new ArrayList<>(nArr));
    }
    else { // have to check if arraylists are null
      if (numberOfGears.getValue() != null) {
        // Existing lists are resized in place, so entries already set are kept. Going from 5 to 3
        // gears gives a diff of 2 and drops the last two entries of each list; going from 3 to 5
        // appends two zeros.
        int diff = noGears - numberOfGears.getValue();
        diff = Math.abs(diff);
        boolean positive = (noGears > numberOfGears.getValue()); // if positive diff arraylist with positive size -> values 0
        ArrayList<Float> change = new ArrayList<>(diff);
        if (positive)
          for (int x = 0; x < diff; x++)
            change.add(0f);
        // A list that is still null gets a fresh zero list of the new length instead of being
        // resized.
        if (gears.getValue() == null)
          gears.setValue(new ArrayList<>(nArr));
        else {
          if (positive) {
            gears.getValue().addAll(change);
          }
          else {
            for (int x = diff; x > 0; x--)
              gears.getValue().remove(gears.getValue().size() - 1);
          }
        }
        if (cGears.getValue() == null)
          cGears.setValue(new ArrayList<>(nArr));
        else {
          if (positive) {
            cGears.getValue().addAll(change);
          }
          else {
            for (int x = diff; x > 0; x--)
              cGears.getValue().remove(cGears.getValue().size() - 1);
          }
        }
        if (gearStds.getValue() == null)
          gearStds.setValue(new ArrayList<>(nArr));
        else {
          if (positive) {
            gearStds.getValue().addAll(change);
          }
          else{
            for (int x = diff; x > 0; x--)
              gearStds.getValue().remove(gearStds.getValue().size() - 1);
          }
        }
        // post values when done
        gears.postValue(gears.getValue());
        // The lists were changed in place, which alone notifies nobody; postValue delivers the
        // update later on the main thread, unlike the immediate setValue calls elsewhere.
        cGears.postValue(cGears.getValue());
        gearStds.postValue(gearStds.getValue());
      }
    }
    // The count itself is stored only when it is non-negative, after the lists have already been
    // resized to it.
    if (noGears >= 0) {
      dirty = ((numberOfGears.getValue() != null && numberOfGears.getValue() != noGears)) || dirty;
      numberOfGears.setValue(noGears);
    }
  }
  public void setMass(int newMass) {
    // Zero or negative mass is ignored.
    if (newMass > 0) {
      dirty = ((mass.getValue() != null && mass.getValue() != newMass)) || dirty;
      mass.setValue(newMass);
    }
  }
  public void setFuelType(int newFuelType) {
    // Only fuel types 1 to 6 are stored; any other value is ignored.
    if (newFuelType >= 1 && newFuelType <= 6) {
      dirty = ((fuelType.getValue() != null && fuelType.getValue() != newFuelType)) || dirty;
      fuelType.setValue(newFuelType);
    }
  }
  public void setFinalDrive(float newFd) {
    if (newFd > 0) {
      // Comparing the Float with a float unboxes it, so values are compared. finalDrive,
      // tyreDiameter and frontFaceArea must be strictly positive, while idleConsumption and the
      // acceleration limits may be zero.
      dirty = ((finalDrive.getValue() != null && finalDrive.getValue() != newFd)) || dirty;
      finalDrive.setValue(newFd);
    }
  }
  public void setTyreDiameter(float newTd) {
    if (newTd > 0) {
      dirty = ((tyreDiameter.getValue() != null && tyreDiameter.getValue() != newTd)) || dirty;
      tyreDiameter.setValue(newTd);
    }
  }
  public void setFrontFaceArea(float newFfa) {
    if (newFfa > 0) {
      dirty = ((frontFaceArea.getValue() != null && frontFaceArea.getValue() != newFfa)) || dirty;
      frontFaceArea.setValue(newFfa);
    }
  }
  public void setIdleConsumption(float newIdleCons) {
    if (newIdleCons >= 0) {
      dirty = ((idleConsumption.getValue() != null && idleConsumption.getValue() != newIdleCons)) || dirty;
      idleConsumption.setValue(newIdleCons);
    }
  }
  public void setcMaxAcceleration(float newMax) {
    if (newMax >= 0) {
      dirty = ((cMaxAcceleration.getValue() != null) && (cMaxAcceleration.getValue() != newMax)) || dirty;
      cMaxAcceleration.setValue(newMax);
    }
  }
  public void setcMinAcceleration(float newMin) {
    if (newMin >= 0) {
      dirty = ((cMinAcceleration.getValue() != null) && (cMinAcceleration.getValue() != newMin)) || dirty;
      cMinAcceleration.setValue(newMin);
    }
  }
  public void setcMaxDeceleration(float newMax) {
    // The deceleration limits accept only zero or negative values, the mirror of the acceleration
    // limits.
    if (newMax <= 0) {
      dirty = ((cMaxDeceleration.getValue() != null) && (cMaxDeceleration.getValue() != newMax)) || dirty;
      cMaxDeceleration.setValue(newMax);
    }
  }
  public void setcMinDeceleration(float newMin) {
    if (newMin <= 0) {
      dirty = ((cMinDeceleration.getValue() != null) && (cMinDeceleration.getValue() != newMin)) || dirty;
      cMinDeceleration.setValue(newMin);
    }
  }
  public void setGears(ArrayList<Float> gearArr) {
    // Replaces the whole list only when its length equals the current gear count, so a call made
    // before setNumberOfGears is dropped. It marks dirty even if the contents are unchanged.
    if ((gearArr != null) && (numberOfGears.getValue() != null) && (gearArr.size() == numberOfGears.getValue())){
      dirty = true;
      gears.setValue(gearArr);
    }
  }
  public void setCGears(ArrayList<Float> cGearArr) {
    if ((cGearArr != null) && (numberOfGears.getValue() != null) && (cGearArr.size() == numberOfGears.getValue())){
      dirty = true;
      cGears.setValue(cGearArr);
    }
  }
  public void setGearStds(ArrayList<Float> gearStdsArr) {
    if ((gearStdsArr != null) && (numberOfGears.getValue() != null) && (gearStdsArr.size() == numberOfGears.getValue())){
      dirty = true;
      gearStds.setValue(gearStdsArr);
    }
  }
  public void setGear(float newGear, int num) {
    // Accepts only a positive ratio at an index inside the current gear count. With no list yet,
    // it builds zeros up to num and puts the value after them, so num 2 gives [0, 0, value]. If
    // num is past the end of an existing list, the value is appended at the end.
    if (newGear > 0 && num >= 0 && numberOfGears.getValue() != null && num < numberOfGears.getValue()) {
      ArrayList<Float> temp = gears.getValue();
      if (temp == null) {
        temp = new ArrayList<>(numberOfGears.getValue());
        for (int x = 0; x < num; x++)
          temp.add(0f);
        temp.add(newGear);
        dirty = true;
      }
      else if (num >= temp.size()) {
        temp.add(newGear);
        dirty = true;
      }
      else {
        // Unboxing compares values, so dirty turns on only if the stored entry differs.
        dirty = temp.get(num) != newGear || dirty;
        temp.set(num, newGear);
      }
      // setValue is needed even when the list was edited in place, because an in-place change does
      // not notify observers.
      gears.setValue(temp);
    }
  }
  public void setCGear(float newGear, int num) {
    // Same rules and index handling as setGear, applied to cGears.
    if (newGear > 0 && num >= 0 && numberOfGears.getValue() != null && num < numberOfGears.getValue()) {
      ArrayList<Float> temp = cGears.getValue();
      if (temp == null) {
        temp = new ArrayList<>(numberOfGears.getValue());
        for (int x = 0; x < num; x++)
          temp.add(0f);
        temp.add(newGear);
        dirty = true;
      }
      else if (num >= temp.size()) {
        temp.add(newGear);
        dirty = true;
      }
      else {
        dirty = temp.get(num) != newGear || dirty;
        temp.set(num, newGear);
      }
      cGears.setValue(temp);
    }
  }
  public void setGearStd(float newGear, int num) {
    // Same rules and index handling as setGear, applied to gearStds.
    if (newGear > 0 && num >= 0 && numberOfGears.getValue() != null && num < numberOfGears.getValue()) {
      ArrayList<Float> temp = gearStds.getValue();
      if (temp == null) {
        temp = new ArrayList<>(numberOfGears.getValue());
        for (int x = 0; x < num; x++)
          temp.add(0f);
        temp.add(newGear);
        dirty = true;
      }
      else if (num >= temp.size()) {
        temp.add(newGear);
        dirty = true;
      }
      else {
        dirty = temp.get(num) != newGear || dirty;
        temp.set(num, newGear);
      }
      gearStds.setValue(temp);
    }
  }
  public void setGearCalculated(boolean isCalculated) {
    // The comparison unboxes the Boolean; the first assignment from null does not mark dirty.
    dirty = ( gearCalculated.getValue() != null && gearCalculated.getValue() != isCalculated) || dirty;
    gearCalculated.setValue(isCalculated);
  }
  /**
   * This is the only way to clear dirty, because every setter only ORs it on or sets it to true.
   */
  public void setDirty(boolean _dirty) {dirty = _dirty;}

  public void setAutomatic(boolean isAutomatic) {
    automatic = isAutomatic;
  }

  // LiveData getters
  public LiveData<String> getBrand() {return brand;}
  public LiveData<String> getModel() {return model;}
  public LiveData<String> getFriendlyName() {return friendlyName;}
  public LiveData<Integer> getMky() {return mky;}
  public LiveData<Integer> getEngineCC() {return engineCC;}
  public LiveData<Integer> getNumberOfGears() {return numberOfGears;}
  public LiveData<Integer> getMass() {return mass;}
  public LiveData<Integer> getFuelType() {return fuelType;}
  public LiveData<Float> getFinalDrive() {return finalDrive;}
  public LiveData<Float> getTyreDiameter() {return tyreDiameter;}
  public LiveData<Float> getFrontFaceArea() {return frontFaceArea;}
  public LiveData<Float> getIdleConsumption() {return idleConsumption;}
  public LiveData<Float> getcMaxAcceleration() {return cMaxAcceleration;}
  public LiveData<Float> getcMinAcceleration() {return cMinAcceleration;}
  public LiveData<Float> getcMaxDeceleration() {return cMaxDeceleration;}
  public LiveData<Float> getcMinDeceleration() {return cMinDeceleration;}
  public LiveData<ArrayList<Float>> getGears() {return gears;}
  public LiveData<ArrayList<Float>> getcGears() {return cGears;}
  public LiveData<ArrayList<Float>> getGearStds() {return gearStds;}
  public LiveData<Boolean> isGearCalculated() {return gearCalculated;}

  public boolean isDirty() {
    return dirty;
  }

  public boolean isAutomatic() {
    return automatic;
  }

  // check if the values of the vehicle are correct
  public boolean isComplete() {
    // Evaluation stops at the first failing check, so the checks after it neither run nor log.
    return hasModelInfo() && hasEngineInfo() && hasFuelConsumptionInfo() && hasGearInfo();
  }
  public boolean hasModelInfo() {
    // Needs non-empty brand, model and friendlyName and a non-zero mky; a negative mky passes.
    boolean result = ((brand.getValue() == null) || (brand.getValue().equals("")) ||
        (model.getValue() == null) || (model.getValue().equals("")) ||
        (mky.getValue() == null) || (mky.getValue() == 0) ||
        (friendlyName.getValue() == null) || (friendlyName.getValue().equals(""))) ?
        false : true;
    Log.d("VehicleModel", "Model " + String.valueOf(result));
    return result;
  }
  public boolean hasEngineInfo() {
    // Needs non-null, non-zero engineCC, numberOfGears and tyreDiameter.
    boolean result = ((engineCC.getValue() == null) || (engineCC.getValue() == 0) ||
        (numberOfGears.getValue() == null) || (numberOfGears.getValue() == 0) ||
        (tyreDiameter.getValue() == null) || (tyreDiameter.getValue() == 0)) ?
        false : true;
    Log.d("VehicleModel", "Engine " + String.valueOf(result));
    return result;
  }
  public boolean hasFuelConsumptionInfo() {
    // Mass and frontFaceArea must be non-zero, while idleConsumption only has to be non-negative,
    // so 0 passes.
    boolean result = ((mass.getValue() == null) || (mass.getValue() == 0) ||
        (frontFaceArea.getValue() == null) || (frontFaceArea.getValue() == 0) ||
        (idleConsumption.getValue() == null) || (idleConsumption.getValue() < 0)
        ) ? false : true;
    Log.d("VehicleModel", "Fuel " + String.valueOf(result));
    return result;
  }
  public boolean hasGearInfo() {
    // Gear info counts as missing until both the calculated flag and the gear count have been set.
    if (gearCalculated.getValue() == null || numberOfGears.getValue() == null) {
      Log.d("VehicleModel", "Gear0 " + String.valueOf(false));
      return false;
    }
    int n = numberOfGears.getValue();
    // When the gears are calculated and automatic is set, cGears and gearStds are checked; in
    // every other case only gears is checked.
    if (gearCalculated.getValue() && automatic) {
      // the two arrays MUST have values
      if (cGears.getValue() == null || gearStds.getValue() == null) {
        Log.d("VehicleModel", "Gear2 " + String.valueOf(false));
        return false;
      }
      // The zero placeholders from setNumberOfGears fail here, so each of the first n entries must
      // have been set to a positive value.
      for (int x = 0; x < n; x++) {
        if (cGears.getValue().get(x) <= 0 || gearStds.getValue().get(x) <= 0) {
          Log.d("VehicleModel", "Gear1 " + String.valueOf(false));
          return false;
        }
      }
      Log.d("VehicleModel", "Gear1 " + String.valueOf(true));
      return true;
    }
    else {
      if (gears.getValue() == null) {
        Log.d("VehicleModel", "Gear4 " + String.valueOf(false));
        return false;
      }
      // For example, 3 gears with gears [3.5, 2.1, 0] fail at index 2 and log Gear3 false.
      for (int x = 0; x < n; x++) {
        if (gears.getValue().get(x) <= 0) {
          Log.d("VehicleModel", "Gear3 " + String.valueOf(false));
          return false;
        }
      }
      Log.d("VehicleModel", "Gear3 " + String.valueOf(true));
      return true;
    }
  }

}
