/*
 * Concrete binding for the vehicle-entry layout that pushes friendlyNameVal into the name
 * EditText. A 64-bit dirty mask, guarded by synchronized(this), records what changed.
 * setFriendlyNameVal sets bit 0x1 and invalidateAll sets 0x2, and both request a rebind.
 * executeBindings later snapshots and clears the mask, then writes the text if either bit was set.
 * Views are located once in the constructor through mapBindings and the static id-to-slot table.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

import com.mikhaellopez.circularimageview.CircularImageView;

public class FragmentVehicleEntryBindingImpl extends FragmentVehicleEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the bindings array. Slots 0 and 1, the root ConstraintLayout
        // and the name field, are absent. They are found through their view tags, which the
        // constructor clears afterwards.
        sViewsWithIds.put(R.id.vehicle_entry_guideline1, 2);
        sViewsWithIds.put(R.id.vehicle_entry_guideline2, 3);
        sViewsWithIds.put(R.id.vehicleEntryImage, 4);
        sViewsWithIds.put(R.id.vehicleEntryProgressBar, 5);
        sViewsWithIds.put(R.id.vehicleEntryInputContainer, 6);
        sViewsWithIds.put(R.id.vehicleEntrySaveButton, 7);
    }

    public FragmentVehicleEntryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, so indices 0 to 7 are valid in the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentVehicleEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (Guideline) bindings[2]
            , (Guideline) bindings[3]
            , (CircularImageView) bindings[4]
            , (FrameLayout) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (AppCompatEditText) bindings[1]
            , (ProgressBar) bindings[5]
            , (Button) bindings[7]
            );
        this.vehicleEntryMainLayout.setTag(null);
        this.vehicleEntryName.setTag(null);
        // Stores this binding on the root so that bind(view) can later find it instead of mapping
        // the views again.
        setRootTag(root);
        // Forces a first pass so the name field is written even if setFriendlyNameVal is never
        // called, in which case the text is set from null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing every pending bit with the invalidation bit,
                // which executeBindings treats as "refresh everything".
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
        // 9 is the property id of friendlyNameVal, the same id the setter passes to
        // notifyPropertyChanged. Any other id returns false, leaving the caller free to try
        // another binding. A non-String value throws ClassCastException at the cast.
        if (9 == variableId) {
            setFriendlyNameVal((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFriendlyNameVal(@Nullable String FriendlyNameVal) {
        this.mFriendlyNameVal = FriendlyNameVal;
        synchronized(this) {
            // ORs so a pending 0x2 invalidation survives alongside the new change.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no field change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a set arriving during this pass marks the
        // mask for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String friendlyNameVal = mFriendlyNameVal;
        // 0x3 covers both the value bit and the invalidation bit. After the constructor the mask
        // is 0x2, and 0x2 & 0x3 is 2, so the text is written. An empty mask of 0 writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.vehicleEntryName, friendlyNameVal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): friendlyNameVal
        flag 1 (0x2L): null
    flag mapping end*/
}
