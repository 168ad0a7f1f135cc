/*
 * Binds the mission row layout. One walk of the root's view tree puts each id from sViewsWithIds
 * into a fixed slot of a bindings array. The slots are then cast and passed to the
 * ViewHolderMissionBinding constructor in its parameter order. The root ConstraintLayout lands in
 * slot 0 and is kept in a private field. A single long of dirty flags, guarded by the instance
 * lock, is set by invalidateAll and cleared by executeBindings.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class ViewHolderMissionBindingImpl extends ViewHolderMissionBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids go to slots 1 to 10, so slot 0 is left for the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mission_view_holder_guideline1, 1);
        sViewsWithIds.put(R.id.mission_view_holder_guideline2, 2);
        sViewsWithIds.put(R.id.mission_view_holder_guideline3, 3);
        sViewsWithIds.put(R.id.mission_view_holder_guideline4, 4);
        sViewsWithIds.put(R.id.mission_view_holder_guideline5, 5);
        sViewsWithIds.put(R.id.missionTitle, 6);
        sViewsWithIds.put(R.id.missionLevel, 7);
        sViewsWithIds.put(R.id.missionBriefing, 8);
        sViewsWithIds.put(R.id.missionProgress, 9);
        sViewsWithIds.put(R.id.missionProgressBar, 10);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ViewHolderMissionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 11 covers the ten mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewHolderMissionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is tracked. The casts follow the super
        // constructor's parameter order, not slot order: slot 8 comes first and slot 1 sixth.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.constraint.Guideline) bindings[1]
            , (android.support.constraint.Guideline) bindings[2]
            , (android.support.constraint.Guideline) bindings[3]
            , (android.support.constraint.Guideline) bindings[4]
            , (android.support.constraint.Guideline) bindings[5]
            );
        // Slot 0 is not among the super constructor's arguments, so the root is kept here.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so every view field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag set. Any nonzero value counts as pending, and the field
                // starts with all bits set, so a new instance is pending even before this call.
                mDirtyFlags = 0x1L;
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
            // Stores nothing and returns true for any id and value, null included.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        // False means a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock makes hasPendingBindings report false afterwards. No view is
            // written here.
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
