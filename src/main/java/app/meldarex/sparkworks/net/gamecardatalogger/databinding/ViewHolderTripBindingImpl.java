/*
 * Builds a trip row binding from an inflated view. One walk of the root's tree fills slots 1 to 16
 * of a bindings array from the sixteen ids in sViewsWithIds, and slot 0 with the root
 * ConstraintLayout. The slots are cast and passed to ViewHolderTripBinding in its own parameter
 * order, so the root becomes the public tripViewHolderContainer field. A long of dirty flags under
 * the instance lock records pending work: invalidateAll sets it and executeBindings clears it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class ViewHolderTripBindingImpl extends ViewHolderTripBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.trip_view_holder_guideline1, 1);
        sViewsWithIds.put(R.id.trip_view_holder_guideline2, 2);
        sViewsWithIds.put(R.id.trip_view_holder_guideline3, 3);
        sViewsWithIds.put(R.id.trip_view_holder_guideline4, 4);
        sViewsWithIds.put(R.id.tripTitle, 5);
        sViewsWithIds.put(R.id.tripTime, 6);
        sViewsWithIds.put(R.id.tripDistance, 7);
        sViewsWithIds.put(R.id.tripAvgSpeed, 8);
        sViewsWithIds.put(R.id.tripFullStops, 9);
        sViewsWithIds.put(R.id.tripTimeValue, 10);
        sViewsWithIds.put(R.id.tripDistanceValue, 11);
        sViewsWithIds.put(R.id.tripAvgSpeedValue, 12);
        sViewsWithIds.put(R.id.tripFullStopsValue, 13);
        sViewsWithIds.put(R.id.tripEcoscoreValue, 14);
        sViewsWithIds.put(R.id.tripEcoscore, 15);
        sViewsWithIds.put(R.id.progressBar, 16);
    }

    public ViewHolderTripBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 17 is the sixteen mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ViewHolderTripBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts pick slots by view, not in sequence. Slot 16 (progressBar) goes first, and slot 0
        // comes thirteenth as the container, so a reordered parameter list needs these lines
        // reordered too.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[16]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[12]
            , (android.support.v7.widget.AppCompatTextView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[11]
            , (android.support.v7.widget.AppCompatTextView) bindings[15]
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.support.v7.widget.AppCompatTextView) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.constraint.Guideline) bindings[1]
            , (android.support.constraint.Guideline) bindings[2]
            , (android.support.constraint.Guideline) bindings[3]
            , (android.support.constraint.Guideline) bindings[4]
            );
        // The container is the root view. Its plain tag is cleared before setRootTag attaches this
        // binding to root.
        this.tripViewHolderContainer.setTag(null);
        setRootTag(root);
        // Called only after every field is assigned, so a requested rebind sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value reads as pending. The field starts with all bits set, so a
                // fresh instance is pending even before this runs.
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
        // Nothing is stored; every id and value, null included, is answered with true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        // The local field count passed up is 0, so no observable is registered, and false here
        // never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step means a concurrent invalidateAll
            // either lands before and is absorbed, or lands after and stays pending.
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
