/*
 * Binds the views of the crew card layout to typed fields and writes no data into them. The public
 * constructor runs mapBindings over the inflated tree, and sViewsWithIds gives each id-bearing
 * view a fixed slot in a ten-element array. The private constructor passes those slots to the
 * CrewCardBinding constructor, tags the root with this binding and calls invalidateAll, which
 * queues a rebind at once. executeBindings only clears the dirty flags, so no rebind changes
 * anything on screen.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class CrewCardBindingImpl extends CrewCardBinding {

    /**
     * Null tells mapBindings that there are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array, starting at 1 because slot 0 holds
        // the root. For example, R.id.crew_name lands in bindings[4], which is passed on as a text
        // view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.crew_card_guideline_hor1, 1);
        sViewsWithIds.put(R.id.crew_card_guideline_hor2, 2);
        sViewsWithIds.put(R.id.crew_card_guideline_hor3, 3);
        sViewsWithIds.put(R.id.crew_name, 4);
        sViewsWithIds.put(R.id.crew_image, 5);
        sViewsWithIds.put(R.id.status_title, 6);
        sViewsWithIds.put(R.id.status_level, 7);
        sViewsWithIds.put(R.id.ecoscore, 8);
        sViewsWithIds.put(R.id.body_frame, 9);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public CrewCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 sizes the array for slots 0 through 9, one more than the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CrewCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are watched. The casts follow the order of
        // the superclass constructor's parameters, not the slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[9]
            , (android.support.constraint.Guideline) bindings[1]
            , (android.support.constraint.Guideline) bindings[2]
            , (android.support.constraint.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Drops the plain tag that marked the root for mapping, since the view is now held in
        // mboundView0.
        this.mboundView0.setTag(null);
        // Links the root view to this binding, so the library can find the binding again from the
        // view, for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single invalidate bit and
        // queues the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The monitor on this guards mDirtyFlags; hasPendingBindings and executeBindings read and
        // reset it under the same lock.
        synchronized(this) {
                // 0x1 is the only flag this binding has, and it requests a full pass.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it, so several invalidations
        // made before the pass are handled in one run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. After executeBindings resets the flags to 0, this
            // returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and the result is true for every
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no observable change ever schedules a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so an invalidation that arrives
            // during the pass sets a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
