/*
 * Typed view holder for the fragment_part_vehicle_edit3_manual layout. It keeps a final-drive
 * GearInput, a gears LinearLayout, the container and a guideline as final fields. It also keeps
 * four bindable values: an editor-action listener, a focus listener, a final-drive Float and a
 * list of Float gear values. The setters are abstract, and a subclass both stores the values and
 * pushes them into the views. The getters here only return what the last setter stored. All static
 * inflate and bind overloads go through DataBindingUtil with the layout id and fall back to the
 * default component.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class FragmentPartVehicleEdit3ManualBinding extends ViewDataBinding {
    @NonNull
    public final app.meldarex.sparkworks.net.gamecardatalogger.ui.views.GearInput finalDrive;
    @NonNull
    public final LinearLayout gears;
    @NonNull
    public final ConstraintLayout vehicle3EntryInputContainer;
    @NonNull
    public final Guideline vehicleEdit3ManualGuideline1;
    /**
     * May be null. It is bound together with the gear values and the focus listener, so changing
     * it re-runs the gear binding.
     */
    @Bindable
    protected TextView.OnEditorActionListener mEditActionListener;
    /**
     * Nullable. When bound, null is read as 0f before it reaches the final-drive view.
     */
    @Bindable
    protected Float mFinalDriveVal;
    /**
     * The subclass setter stores the reference as given. Changing the list's contents afterwards
     * does not by itself schedule a rebind, since only setGearValues sets the dirty bit.
     */
    @Bindable
    protected ArrayList<Float> mGearValues;
    @Bindable
    protected View.OnFocusChangeListener mFocusListener;

    /**
     * Receives views the subclass has already located and cast, in this fixed parameter order.
     */
    protected FragmentPartVehicleEdit3ManualBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , app.meldarex.sparkworks.net.gamecardatalogger.ui.views.GearInput finalDrive
        , LinearLayout gears
        , ConstraintLayout vehicle3EntryInputContainer
        , Guideline vehicleEdit3ManualGuideline1
    ) {
        super(bindingComponent, root, localFieldCount);
        this.finalDrive = finalDrive;
        this.gears = gears;
        this.vehicle3EntryInputContainer = vehicle3EntryInputContainer;
        this.vehicleEdit3ManualGuideline1 = vehicleEdit3ManualGuideline1;
    }
    public abstract void setEditActionListener(@Nullable TextView.OnEditorActionListener editActionListener);
    @Nullable
    public TextView.OnEditorActionListener getEditActionListener() {
        return mEditActionListener;
    }

    public abstract void setFinalDriveVal(@Nullable Float finalDriveVal);
    @Nullable
    public Float getFinalDriveVal() {
        return mFinalDriveVal;
    }

    public abstract void setGearValues(@Nullable ArrayList<Float> gearValues);
    @Nullable
    public ArrayList<Float> getGearValues() {
        return mGearValues;
    }

    public abstract void setFocusListener(@Nullable View.OnFocusChangeListener focusListener);
    @Nullable
    public View.OnFocusChangeListener getFocusListener() {
        return mFocusListener;
    }

    @NonNull
    public static FragmentPartVehicleEdit3ManualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. attachToRoot decides whether the new view is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPartVehicleEdit3ManualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPartVehicleEdit3ManualBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.fragment_part_vehicle_edit3_manual, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static FragmentPartVehicleEdit3ManualBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is not attached and gets no container layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPartVehicleEdit3ManualBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPartVehicleEdit3ManualBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.fragment_part_vehicle_edit3_manual, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPartVehicleEdit3ManualBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPartVehicleEdit3ManualBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated fragment_part_vehicle_edit3_manual layout for
        // the returned binding to be of this type.
        return (FragmentPartVehicleEdit3ManualBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.fragment_part_vehicle_edit3_manual);
    }
}
