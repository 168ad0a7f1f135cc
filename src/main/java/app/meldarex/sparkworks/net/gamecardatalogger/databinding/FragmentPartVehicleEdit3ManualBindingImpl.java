/*
 * Implements the manual layout binding with four setters. Each stores its value, sets its own
 * dirty bit, notifies its id and requests a rebind: 0x1 for the edit listener, 0x2 for the focus
 * listener, 0x4 for the final drive and 0x8 for the gear values. executeBindings takes and clears
 * the bits under the lock. It sends the final drive value to GearInput.setValue, and passes the
 * gear list with both listeners to DataBindingAdapters.setGearValues for the gears container. Bit
 * 0x10, set by invalidateAll, forces both writes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DataBindingAdapters;

public class FragmentPartVehicleEdit3ManualBindingImpl extends FragmentPartVehicleEdit3ManualBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the guideline is found by id, in slot 3. The root, the gears layout and the
        // final-drive input are in slots 0, 1 and 2.
        sViewsWithIds.put(R.id.vehicle_edit3_manual_guideline1, 3);
    }

    public FragmentPartVehicleEdit3ManualBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indexes 0 to 3, one for each view the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPartVehicleEdit3ManualBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (app.meldarex.sparkworks.net.gamecardatalogger.ui.views.GearInput) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.constraint.Guideline) bindings[3]
            );
        this.finalDrive.setTag(null);
        this.gears.setTag(null);
        this.vehicle3EntryInputContainer.setTag(null);
        setRootTag(root);
        // Sets bit 0x10, so the first pass calls setValue with 0f and passes a null list and null
        // listeners to the gear adapter if no setter ran before it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (3 == variableId) {
            setEditActionListener((android.widget.TextView.OnEditorActionListener) variable);
        }
        else if (8 == variableId) {
            setFocusListener((android.view.View.OnFocusChangeListener) variable);
        }
        else if (7 == variableId) {
            setFinalDriveVal((Float) variable);
        }
        else if (12 == variableId) {
            setGearValues((java.util.ArrayList<java.lang.Float>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEditActionListener(@Nullable android.widget.TextView.OnEditorActionListener editActionListener) {
        this.mEditActionListener = editActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setFocusListener(@Nullable android.view.View.OnFocusChangeListener focusListener) {
        this.mFocusListener = focusListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setFinalDriveVal(@Nullable Float finalDriveVal) {
        this.mFinalDriveVal = finalDriveVal;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setGearValues(@Nullable java.util.ArrayList<java.lang.Float> gearValues) {
        this.mGearValues = gearValues;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing the flags under the lock means setters called during this pass
        // set new bits and schedule another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.widget.TextView.OnEditorActionListener editActionListener = mEditActionListener;
        android.view.View.OnFocusChangeListener focusListener = mFocusListener;
        java.lang.Float finalDriveVal = mFinalDriveVal;
        java.util.ArrayList<java.lang.Float> gearValues = mGearValues;
        // Stays 0f unless the final-drive mask matches below.
        float finalDriveValSafeUnboxFinalDriveVal = 0f;

        // 0x14 is the final-drive bit 0x4 plus the invalidate bit 0x10. For example,
        // setFinalDriveVal(3.5f) leaves 0x4, which matches, so setValue(3.5f) runs. A null value
        // would reach setValue as 0f.
        if ((dirtyFlags & 0x14L) != 0) {

                    // read safeUnbox(finalDriveVal)
                    finalDriveValSafeUnboxFinalDriveVal = android.databinding.ViewDataBinding.safeUnbox(finalDriveVal);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.finalDrive.setValue(finalDriveValSafeUnboxFinalDriveVal);
        }
        // 0x1b is 0x1, 0x2, 0x8 and 0x10 together. The adapter runs when either listener, the list
        // or the invalidate bit is dirty, but not for a final-drive change alone, since 0x4 & 0x1b
        // is 0. It always receives all three current values together.
        if ((dirtyFlags & 0x1bL) != 0) {

            DataBindingAdapters.setGearValues(this.gears, gearValues, focusListener, editActionListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
