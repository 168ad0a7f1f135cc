/*
 * Connects the sixteen id-bearing views of the driver card to the fields of DriverCardBinding and
 * binds no data. mapBindings fills a seventeen-slot array, with the root in slot 0 and each mapped
 * view in the slot named by sViewsWithIds. The private constructor casts the slots into the
 * superclass constructor, clears the root's tag, links the root to this binding and queues a first
 * rebind. Dirty tracking uses one invalidate bit, and executeBindings only clears it.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class DriverCardBindingImpl extends DriverCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run without gaps from 1 to 16. For example, R.id.driver_level_pb maps to 14, so
        // bindings[14] becomes the ProgressBar passed as driverLevelPb.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.driver_card_guideline_hor1, 1);
        sViewsWithIds.put(R.id.driver_card_guideline_hor2, 2);
        sViewsWithIds.put(R.id.driver_card_guideline_hor3, 3);
        sViewsWithIds.put(R.id.driver_card_guideline_vert1, 4);
        sViewsWithIds.put(R.id.driver_card_guideline_vert2, 5);
        sViewsWithIds.put(R.id.driver_name, 6);
        sViewsWithIds.put(R.id.delete_button, 7);
        sViewsWithIds.put(R.id.accept_button, 8);
        sViewsWithIds.put(R.id.driver_image, 9);
        sViewsWithIds.put(R.id.status_title, 10);
        sViewsWithIds.put(R.id.status_level, 11);
        sViewsWithIds.put(R.id.ecoscore, 12);
        sViewsWithIds.put(R.id.driver_level_label, 13);
        sViewsWithIds.put(R.id.driver_level_pb, 14);
        sViewsWithIds.put(R.id.driver_level, 15);
        sViewsWithIds.put(R.id.body_frame, 16);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public DriverCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 covers the root at slot 0 plus the sixteen mapped slots; an index of 17 or more in
        // sViewsWithIds would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DriverCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class actually in the layout, or construction throws
        // ClassCastException. For example, driver_image must be a CircularImageView because
        // bindings[9] is cast to one. The order follows the superclass parameters, not the slot
        // numbers.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[7]
            , (android.support.constraint.Guideline) bindings[1]
            , (android.support.constraint.Guideline) bindings[2]
            , (android.support.constraint.Guideline) bindings[3]
            , (android.support.constraint.Guideline) bindings[4]
            , (android.support.constraint.Guideline) bindings[5]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[15]
            , (android.support.v7.widget.AppCompatTextView) bindings[13]
            , (android.widget.ProgressBar) bindings[14]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[12]
            , (app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView) bindings[11]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapping, now that the view is held in
        // mboundView0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the library can look it up from the view.
        setRootTag(root);
        // Sets mDirtyFlags to 0x1, replacing its all-ones starting value, and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; executeBindings sets the flags back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables to hold, nothing is stored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, because the local field count is 0, so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets an invalidation during the pass set a new
            // bit for a later pass.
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
