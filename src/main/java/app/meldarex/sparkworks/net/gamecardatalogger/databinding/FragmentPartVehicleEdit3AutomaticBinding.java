/*
 * Typed view holder for the fragment_part_vehicle_edit_3_automatic layout. It exposes a button, an
 * image and the container as final fields, plus one bindable Boolean whose setter a subclass must
 * supply. Every static inflate and bind overload ends in DataBindingUtil with that layout id. When
 * no component is given, the overloads use the default one, and the result is cast to this type.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public abstract class FragmentPartVehicleEdit3AutomaticBinding extends ViewDataBinding {
    @NonNull
    public final Button calibrateButton;
    @NonNull
    public final ImageView calibrationDone;
    @NonNull
    public final ConstraintLayout vehicle3EntryInputContainer;
    /**
     * Written only by the subclass setter and read back by the getter. It may be null, and the
     * implementation then treats null as false.
     */
    @Bindable
    protected Boolean mGearsCalculated;

    /**
     * Receives views the subclass has already located and cast. Because the fields are final, they
     * stay fixed for the life of the binding.
     */
    protected FragmentPartVehicleEdit3AutomaticBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button calibrateButton
        , ImageView calibrationDone
        , ConstraintLayout vehicle3EntryInputContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.calibrateButton = calibrateButton;
        this.calibrationDone = calibrationDone;
        this.vehicle3EntryInputContainer = vehicle3EntryInputContainer;
    }
    public abstract void setGearsCalculated(@Nullable Boolean gearsCalculated);
    @Nullable
    public Boolean getGearsCalculated() {
        return mGearsCalculated;
    }

    @NonNull
    public static FragmentPartVehicleEdit3AutomaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPartVehicleEdit3AutomaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPartVehicleEdit3AutomaticBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.fragment_part_vehicle_edit_3_automatic, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentPartVehicleEdit3AutomaticBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the overload that inflates with no parent, so no container layout
        // parameters apply.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPartVehicleEdit3AutomaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing a null parent and false means the view is neither attached nor given parent
        // layout parameters.
        return android.databinding.DataBindingUtil.<FragmentPartVehicleEdit3AutomaticBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.fragment_part_vehicle_edit_3_automatic, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPartVehicleEdit3AutomaticBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPartVehicleEdit3AutomaticBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated fragment_part_vehicle_edit_3_automatic layout
        // for the cast to the returned binding to hold.
        return (FragmentPartVehicleEdit3AutomaticBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.fragment_part_vehicle_edit_3_automatic);
    }
}
