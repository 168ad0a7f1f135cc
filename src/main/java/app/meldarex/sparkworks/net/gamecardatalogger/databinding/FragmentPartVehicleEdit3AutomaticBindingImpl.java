/*
 * Binds one nullable Boolean to the calibrationDone image through
 * DataBindingAdapters.setGearsCalculated. setGearsCalculated stores the value, sets bit 0x1,
 * notifies id 13 and requests a rebind. executeBindings takes and clears the bits under the lock
 * and calls the adapter when bit 0x1 or the all-views bit 0x2 is set. The calibrate button is
 * located only by id and gets no bound value.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DataBindingAdapters;

public class FragmentPartVehicleEdit3AutomaticBindingImpl extends FragmentPartVehicleEdit3AutomaticBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the button is found by id, in slot 2. Slot 0 holds the root and slot 1 the image.
        sViewsWithIds.put(R.id.calibrateButton, 2);
    }

    public FragmentPartVehicleEdit3AutomaticBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indexes 0 to 2, one for each view the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPartVehicleEdit3AutomaticBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            );
        // Tags read during mapping are cleared, leaving the views' tags free.
        this.calibrationDone.setTag(null);
        this.vehicle3EntryInputContainer.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the image is bound once at startup even if setGearsCalculated is never
        // called. In that case null is read as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 13 is the only variable this layout takes, and any other id returns false. A
        // non-Boolean value throws ClassCastException at the cast.
        if (13 == variableId) {
            setGearsCalculated((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGearsCalculated(@Nullable Boolean gearsCalculated) {
        this.mGearsCalculated = gearsCalculated;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and zeroed under the lock, so a setter call during this pass
        // schedules a new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean gearsCalculated = mGearsCalculated;
        boolean gearsCalculatedSafeUnboxGearsCalculated = false;

        // Mask 0x3 covers the value bit 0x1 and the invalidate bit 0x2. For example, right after
        // construction the flags are 0x2, and 0x2 & 0x3 is nonzero. With mGearsCalculated still
        // null, the adapter then runs with false.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read safeUnbox(gearsCalculated)
                    gearsCalculatedSafeUnboxGearsCalculated = android.databinding.ViewDataBinding.safeUnbox(gearsCalculated);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            DataBindingAdapters.setGearsCalculated(this.calibrationDone, gearsCalculatedSafeUnboxGearsCalculated);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
