package app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import app.meldarex.sparkworks.net.gamecardatalogger.meldarex_hud.LocalDataRelated.VehicleInfo;

/**
 * A view model that holds the vehicle that has been selected, so that its information
 * can be displayed quickly.
 */
public class SelectedVehicleViewModel extends ViewModel {
  private final MutableLiveData<VehicleInfo> selected = new MutableLiveData<>();
  /**
   * Uses setValue, so select must be called on the main thread; observers then get the new
   * vehicle.
   */
  public void select(VehicleInfo vehicle) {
    selected.setValue(vehicle);
  }
  public LiveData<VehicleInfo> getSelected() {
    return selected;
  }
}
