/*
 * Gives typed access to the views of the fragment_part_vehicle_edit_2 layout: six edit fields,
 * each with its own label, one more text view, two guidelines and the container. It holds six
 * bindable values, three as nullable Integer and three as nullable Float, each behind an abstract
 * setter and a getter that returns the stored field. The inflate and bind overloads all go through
 * DataBindingUtil with this layout id, and those without a component use
 * DataBindingUtil.getDefaultComponent(). Views are set once in the constructor and exposed as
 * final fields.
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
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public abstract class FragmentPartVehicleEdit2Binding extends ViewDataBinding {

    /**
     * Stored by the subclass setters and returned as is by the getters; all six are boxed, so null
     * is a valid state that a caller must handle before unboxing.
     */
    @Bindable
    protected Integer mEngineCCVal;
    @Bindable
    protected Integer mNumberOfGearsVal;
    @Bindable
    protected Integer mMassVal;
    /**
     * The last three values are Float, so they can hold fractional amounts that the three Integer
     * values above cannot.
     */
    @Bindable
    protected Float mTireDiameterVal;
    @Bindable
    protected Float mIdleConsumptionVal;
    @Bindable
    protected Float mFrontFaceAreaVal;

    /**
     * Views arrive in this fixed order from a subclass; six parameters are AppCompatEditText and
     * seven are AppCompatTextView, so two swapped arguments would compile yet wire the wrong view
     * to a field.
     */
    protected FragmentPartVehicleEdit2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , AppCompatTextView advancedParameters, AppCompatEditText engineCC, AppCompatTextView engineCCTextView
            , AppCompatEditText frontFaceArea, AppCompatTextView frontFaceAreaTextView, AppCompatEditText idleConsumption
            , AppCompatTextView idleConsumptionTextView, AppCompatEditText mass, AppCompatTextView massTextView
            , AppCompatTextView numberOfGearTextView, AppCompatEditText numberOfGears, AppCompatEditText tireDiameter
            , AppCompatTextView tireDiameterTextView, Guideline vehicleEdit2Guideline1
            , Guideline vehicleEdit2Guideline2, ConstraintLayout vehicleEntryInputContainer) {
        // _localFieldCount tells the superclass how many observable fields a subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.advancedParameters = advancedParameters;
        this.engineCC = engineCC;
        this.engineCCTextView = engineCCTextView;
        this.frontFaceArea = frontFaceArea;
        this.frontFaceAreaTextView = frontFaceAreaTextView;
        this.idleConsumption = idleConsumption;
        this.idleConsumptionTextView = idleConsumptionTextView;
        this.mass = mass;
        this.massTextView = massTextView;
        this.numberOfGearTextView = numberOfGearTextView;
        this.numberOfGears = numberOfGears;
        this.tireDiameter = tireDiameter;
        this.tireDiameterTextView = tireDiameterTextView;
        this.vehicleEdit2Guideline1 = vehicleEdit2Guideline1;
        this.vehicleEdit2Guideline2 = vehicleEdit2Guideline2;
        this.vehicleEntryInputContainer = vehicleEntryInputContainer;
    }

    /**
     * Abstract, so what a call changes on screen depends on the subclass; the getter below
     * reflects the new value as soon as the subclass stores it.
     */
    public abstract void setEngineCCVal(@Nullable Integer engineCCVal);

    @Nullable
    public Integer getEngineCCVal() {
        return mEngineCCVal;
    }

    public abstract void setNumberOfGearsVal(@Nullable Integer numberOfGearsVal);

    @Nullable
    public Integer getNumberOfGearsVal() {
        return mNumberOfGearsVal;
    }

    public abstract void setMassVal(@Nullable Integer massVal);

    @Nullable
    public Integer getMassVal() {
        return mMassVal;
    }

    public abstract void setTireDiameterVal(@Nullable Float tireDiameterVal);

    @Nullable
    public Float getTireDiameterVal() {
        return mTireDiameterVal;
    }

    public abstract void setIdleConsumptionVal(@Nullable Float idleConsumptionVal);

    @Nullable
    public Float getIdleConsumptionVal() {
        return mIdleConsumptionVal;
    }

    public abstract void setFrontFaceAreaVal(@Nullable Float frontFaceAreaVal);

    @Nullable
    public Float getFrontFaceAreaVal() {
        return mFrontFaceAreaVal;
    }

    /**
     * Inflates into the given parent using the default component; attachToRoot decides whether the
     * new view is added to that parent.
     */
    @NonNull
    public static FragmentPartVehicleEdit2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPartVehicleEdit2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                          boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil picks the binding class from the layout id, so the cast holds only when
        // R.layout.fragment_part_vehicle_edit_2 maps to a subclass of this type.
        return (FragmentPartVehicleEdit2Binding) DataBindingUtil.<FragmentPartVehicleEdit2Binding>inflate(inflater, R.layout.fragment_part_vehicle_edit_2, root, attachToRoot, component);
    }

    @Nullable
    public static FragmentPartVehicleEdit2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPartVehicleEdit2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Null parent and attachToRoot false: the result is not attached, and layout parameters
        // from a parent are not applied.
        return (FragmentPartVehicleEdit2Binding) DataBindingUtil.<FragmentPartVehicleEdit2Binding>inflate(inflater, R.layout.fragment_part_vehicle_edit_2, null, false, component);
    }

    @NonNull
    public static FragmentPartVehicleEdit2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds to a view that was already inflated from this layout, for example one found inside an
     * existing hierarchy.
     */
    @NonNull
    public static FragmentPartVehicleEdit2Binding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent component) {
        return (FragmentPartVehicleEdit2Binding) bind(component, view, R.layout.fragment_part_vehicle_edit_2);
    }

    @NonNull
    public final AppCompatTextView advancedParameters;
    @NonNull
    public final AppCompatEditText engineCC;
    @NonNull
    public final AppCompatTextView engineCCTextView;
    @NonNull
    public final AppCompatEditText frontFaceArea;
    @NonNull
    public final AppCompatTextView frontFaceAreaTextView;
    @NonNull
    public final AppCompatEditText idleConsumption;
    @NonNull
    public final AppCompatTextView idleConsumptionTextView;
    @NonNull
    public final AppCompatEditText mass;
    @NonNull
    public final AppCompatTextView massTextView;
    @NonNull
    public final AppCompatTextView numberOfGearTextView;
    @NonNull
    public final AppCompatEditText numberOfGears;
    @NonNull
    public final AppCompatEditText tireDiameter;
    @NonNull
    public final AppCompatTextView tireDiameterTextView;
    /**
     * The guidelines and container are referenced here, but no bindable value in this class feeds
     * them.
     */
    @NonNull
    public final Guideline vehicleEdit2Guideline1;
    @NonNull
    public final Guideline vehicleEdit2Guideline2;
    @NonNull
    public final ConstraintLayout vehicleEntryInputContainer;
  /**
   * Data binding 1.3.1 has no LiveData observation and this layout binds no LiveData, so the
   * owner is not needed.
   */
  public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
  }
}
