/*
 * Gives typed access to the views of the fragment_part_vehicle_edit_1 layout and holds four
 * bindable values: brand and model as strings, mky and fuel type as nullable integers. The static
 * inflate and bind methods all pass this layout id to DataBindingUtil, and the overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). Setters are abstract, so a subclass
 * decides how a stored value reaches the views, while each getter only returns the field that the
 * setter last wrote. View references are handed in once through the constructor and never change.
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
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public abstract class FragmentPartVehicleEdit1Binding extends ViewDataBinding {

    /**
     * Backing fields for the bindable values; they are protected so a subclass setter can store
     * into them, and a getter returns whatever was stored even if the views have not been
     * refreshed yet.
     */
    @Bindable
    protected String mBrandVal;
    @Bindable
    protected String mModelVal;
    /**
     * Integer rather than int, so null is allowed here; FragmentPartVehicleEdit1BindingImpl turns
     * a null into 0 before handing it to its adapter.
     */
    @Bindable
    protected Integer mMkyVal;
    @Bindable
    protected Integer mFuelTypeVal;

    /**
     * The subclass picks each view out of the inflated hierarchy and passes it in this fixed
     * order; several parameters share a type, so swapping two of them would still compile but wire
     * the wrong view to a field.
     */
    protected FragmentPartVehicleEdit1Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , AppCompatEditText brand, AppCompatTextView brandTextView, AppCompatSpinner mky
            , AppCompatTextView mkyTextView, AppCompatEditText model, AppCompatTextView modelParameters
            , AppCompatTextView modelTextView, AppCompatSpinner type, AppCompatTextView typeTextView
            , Guideline vehicleEdit1Guideline1, Guideline vehicleEdit1Guideline2
            , ConstraintLayout vehicleEntryInputContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brand = brand;
        this.brandTextView = brandTextView;
        this.mky = mky;
        this.mkyTextView = mkyTextView;
        this.model = model;
        this.modelParameters = modelParameters;
        this.modelTextView = modelTextView;
        this.type = type;
        this.typeTextView = typeTextView;
        this.vehicleEdit1Guideline1 = vehicleEdit1Guideline1;
        this.vehicleEdit1Guideline2 = vehicleEdit1Guideline2;
        this.vehicleEntryInputContainer = vehicleEntryInputContainer;
    }

    /**
     * FragmentPartVehicleEdit1BindingImpl implements each abstract setter by storing the value,
     * marking it changed and requesting a rebind.
     */
    public abstract void setBrandVal(@Nullable String brandVal);

    @Nullable
    public String getBrandVal() {
        return mBrandVal;
    }

    public abstract void setModelVal(@Nullable String modelVal);

    @Nullable
    public String getModelVal() {
        return mModelVal;
    }

    public abstract void setMkyVal(@Nullable Integer mkyVal);

    @Nullable
    public Integer getMkyVal() {
        return mMkyVal;
    }

    public abstract void setFuelTypeVal(@Nullable Integer fuelTypeVal);

    @Nullable
    public Integer getFuelTypeVal() {
        return mFuelTypeVal;
    }

    @NonNull
    public static FragmentPartVehicleEdit1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil picks the binding class from the layout id, so the cast holds only when
     * R.layout.fragment_part_vehicle_edit_1 maps to a subclass of this type.
     */
    @NonNull
    public static FragmentPartVehicleEdit1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentPartVehicleEdit1Binding) DataBindingUtil.<FragmentPartVehicleEdit1Binding>inflate(inflater, R.layout.fragment_part_vehicle_edit_1, root, attachToRoot, component);
    }

    @Nullable
    public static FragmentPartVehicleEdit1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root view is detached and
     * the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static FragmentPartVehicleEdit1Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentPartVehicleEdit1Binding) DataBindingUtil.<FragmentPartVehicleEdit1Binding>inflate(inflater, R.layout.fragment_part_vehicle_edit_1, null, false, component);
    }

    @NonNull
    public static FragmentPartVehicleEdit1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static FragmentPartVehicleEdit1Binding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent component) {
        return (FragmentPartVehicleEdit1Binding) bind(component, view, R.layout.fragment_part_vehicle_edit_1);
    }

    @NonNull
    public final AppCompatEditText brand;
    @NonNull
    public final AppCompatTextView brandTextView;
    @NonNull
    public final AppCompatSpinner mky;
    @NonNull
    public final AppCompatTextView mkyTextView;
    @NonNull
    public final AppCompatEditText model;
    @NonNull
    public final AppCompatTextView modelParameters;
    @NonNull
    public final AppCompatTextView modelTextView;
    @NonNull
    public final AppCompatSpinner type;
    @NonNull
    public final AppCompatTextView typeTextView;
    @NonNull
    public final Guideline vehicleEdit1Guideline1;
    @NonNull
    public final Guideline vehicleEdit1Guideline2;
    @NonNull
    public final ConstraintLayout vehicleEntryInputContainer;
  /**
   * Data binding 1.3.1 has no LiveData observation and this layout binds no LiveData, so the
   * owner is not needed.
   */
  public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
  }
}
