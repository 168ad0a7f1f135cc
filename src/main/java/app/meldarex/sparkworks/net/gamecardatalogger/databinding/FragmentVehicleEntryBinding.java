/*
 * Exposes the views of the vehicle-entry layout as typed final fields, plus a bindable
 * friendly-name string. The static factories inflate or bind that layout. Each inflate and bind
 * overload either supplies the default DataBindingComponent or passes the given one through. Each
 * ends in DataBindingUtil.inflate or ViewDataBinding.bind with fragment_vehicle_entry and casts
 * the result to this type. A subclass implements setFriendlyNameVal. This class only holds the
 * value in a field and returns it from the getter.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class FragmentVehicleEntryBinding extends ViewDataBinding {
  @NonNull
  public final Guideline vehicleEntryGuideline1;

  @NonNull
  public final Guideline vehicleEntryGuideline2;

  @NonNull
  public final CircularImageView vehicleEntryImage;

  @NonNull
  public final FrameLayout vehicleEntryInputContainer;

  @NonNull
  public final ConstraintLayout vehicleEntryMainLayout;

  @NonNull
  public final AppCompatEditText vehicleEntryName;

  @NonNull
  public final ProgressBar vehicleEntryProgressBar;

  @NonNull
  public final Button vehicleEntrySaveButton;

  @Bindable
  protected String mFriendlyNameVal;

  /**
   * Receives views the subclass has already located and stores them unchanged. _localFieldCount is
   * the number of observable slots the base class tracks: 0 for FragmentVehicleEntryBindingImpl, 1
   * for GearInputBindingImpl.
   */
  protected FragmentVehicleEntryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Guideline vehicleEntryGuideline1, Guideline vehicleEntryGuideline2,
      CircularImageView vehicleEntryImage, FrameLayout vehicleEntryInputContainer,
      ConstraintLayout vehicleEntryMainLayout, AppCompatEditText vehicleEntryName,
      ProgressBar vehicleEntryProgressBar, Button vehicleEntrySaveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vehicleEntryGuideline1 = vehicleEntryGuideline1;
    this.vehicleEntryGuideline2 = vehicleEntryGuideline2;
    this.vehicleEntryImage = vehicleEntryImage;
    this.vehicleEntryInputContainer = vehicleEntryInputContainer;
    this.vehicleEntryMainLayout = vehicleEntryMainLayout;
    this.vehicleEntryName = vehicleEntryName;
    this.vehicleEntryProgressBar = vehicleEntryProgressBar;
    this.vehicleEntrySaveButton = vehicleEntrySaveButton;
  }

  /**
   * The implementation must store the value in mFriendlyNameVal and schedule a rebind, because the
   * getter below reads only that field.
   */
  public abstract void setFriendlyNameVal(@Nullable String friendlyNameVal);

  @Nullable
  public String getFriendlyNameVal() {
    return mFriendlyNameVal;
  }

  @Nullable
  public static FragmentVehicleEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component and delegates to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVehicleEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // hierarchy itself. The cast throws ClassCastException if the layout yields a different
    // binding type.
    return (FragmentVehicleEntryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_vehicle_entry, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentVehicleEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVehicleEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated views are added to root; otherwise root only supplies
    // layout parameters.
    return (FragmentVehicleEntryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_vehicle_entry, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentVehicleEntryBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVehicleEntryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated view, which must be the root of fragment_vehicle_entry, or the
    // cast fails.
    return (FragmentVehicleEntryBinding)bind(bindingComponent, view, R.layout.fragment_vehicle_entry);
  }
  /**
   * Data binding 1.3.1 has no LiveData observation and this layout binds no LiveData, so the
   * owner is not needed.
   */
  public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
  }
}
