/*
 * Binding for gear_input that shows the label in textLabel and the value, as text, in editText.
 * Dirty-mask bits are 0x1 for value, 0x2 for label and 0x4 for full invalidation, all guarded by
 * synchronized(this). setValue registers the ObservableFloat in observable slot 0. Its later set()
 * calls then arrive through onFieldChange and onChangeValue, which mark 0x1 again. executeBindings
 * snapshots and clears the mask, then updates only the views whose bits are set.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableFloat;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class GearInputBindingImpl extends GearInputBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the guideline is listed. Slot 0 (root), slot 1 (textLabel) and slot 2 (editText)
        // are found through their tags, which the constructor clears.
        sViewsWithIds.put(R.id.guideline_gear_input_v1, 3);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public GearInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GearInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, which setValue fills through updateRegistration.
        super(bindingComponent, root, 1
            , (AppCompatEditText) bindings[2]
            , (Guideline) bindings[3]
            , (AppCompatTextView) bindings[1]
            );
        this.editText.setTag(null);
        // The root is kept in a private field because the base class exposes no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both tests in executeBindings (0x5 and 0x6) include 0x4, so an invalidation
                // refreshes both views.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23 and 15 are the property ids of value and label, matching the ids the setters notify.
        // An unknown id returns false, and a wrong value type throws ClassCastException at the
        // cast.
        if (23 == variableId) {
            setValue((ObservableFloat) variable);
        }
        else if (15 == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValue(@Nullable ObservableFloat Value) {
        // Registers the new observable in slot 0 before storing it, so its later set() calls reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Value);
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            // Marks only the label bit, so executeBindings leaves editText alone when nothing else
            // is pending.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one setValue registers, so the object here is the value holder.
                return onChangeValue((ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(ObservableFloat Value, int fieldId) {
        switch (fieldId) {
            // ObservableFloat reports its changes with property id 0, so that is the only case
            // that marks the value dirty.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                // Returning true tells the base class the change matters and a rebind is needed.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableFloat value = mValue;
        // Stays 0.0f when value is null. With a null holder editText shows "0.0", and with a
        // holder containing 3.5f it shows "3.5".
        float valueGet = 0.0f;
        String valueString = null;
        String label = mLabel;

        if ((dirtyFlags & 0x5L) != 0) {

                    if (value != null) {
                        valueGet = value.get();
                    }
                // Unboxing the freshly boxed float gives back the same number, and String.valueOf
                // then formats it.
                valueString = String.valueOf(ViewDataBinding.safeUnbox(Float.valueOf(valueGet)));
        }
        // 0x5 is the value bit or the invalidation bit.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.editText, valueString);
        }
        // 0x6 is the label bit or the invalidation bit. After only setLabel the mask is 0x2, so
        // this branch runs and the editText branch above does not.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textLabel, label);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): label
        flag 2 (0x4L): null
    flag mapping end*/
}
