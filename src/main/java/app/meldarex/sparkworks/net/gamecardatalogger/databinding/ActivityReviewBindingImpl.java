/*
 * Binds the activity_review layout by mapping each view id to a fixed slot in an array.
 * mapBindings walks the inflated tree and fills that array, with slot 0 holding the root
 * ConstraintLayout. The private constructor then passes slots 1 to 22 to the parent in field
 * order. Pending work is tracked in mDirtyFlags, which invalidateAll sets and executeBindings
 * clears, both under the instance lock. setVariable routes variable id 19 to setModel.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class ActivityReviewBindingImpl extends ActivityReviewBinding {

    /**
     * Null because this layout has no included sub-layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the bindings array. These indices must match the casts in
     * the private constructor: for example, R.id.error_message maps to 21, so bindings[21] becomes
     * errorMessage.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_guideline, 1);
        sViewsWithIds.put(R.id.review_guideline_h_1, 2);
        sViewsWithIds.put(R.id.review_guideline_h_2, 3);
        sViewsWithIds.put(R.id.review_guideline_h_3, 4);
        sViewsWithIds.put(R.id.review_guideline_v_1, 5);
        sViewsWithIds.put(R.id.review_guideline_v_2, 6);
        sViewsWithIds.put(R.id.generalBackButton, 7);
        sViewsWithIds.put(R.id.trip_title, 8);
        sViewsWithIds.put(R.id.mapContainer, 9);
        sViewsWithIds.put(R.id.previous_segment_button, 10);
        sViewsWithIds.put(R.id.route_segment_index_indicator, 11);
        sViewsWithIds.put(R.id.next_segment_button, 12);
        sViewsWithIds.put(R.id.segment_events, 13);
        sViewsWithIds.put(R.id.segment_event_index_indicator, 14);
        sViewsWithIds.put(R.id.overlay_container, 15);
        sViewsWithIds.put(R.id.textView5, 16);
        sViewsWithIds.put(R.id.overlay_guideline_h_1, 17);
        sViewsWithIds.put(R.id.overlay_guideline_h_2, 18);
        sViewsWithIds.put(R.id.overlay_guideline_h_3, 19);
        sViewsWithIds.put(R.id.progressBar, 20);
        sViewsWithIds.put(R.id.error_message, 21);
        sViewsWithIds.put(R.id.retry_button, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * 23 is the length of the bindings array: slot 0 for the root plus the 22 id slots from
     * sViewsWithIds.
     */
    public ActivityReviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[21]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (android.support.v7.widget.AppCompatButton) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[15]
            , (android.support.constraint.Guideline) bindings[17]
            , (android.support.constraint.Guideline) bindings[18]
            , (android.support.constraint.Guideline) bindings[19]
            , (android.support.v7.widget.AppCompatButton) bindings[10]
            , (android.widget.ProgressBar) bindings[20]
            , (android.support.v7.widget.AppCompatButton) bindings[22]
            , (android.support.constraint.Guideline) bindings[2]
            , (android.support.constraint.Guideline) bindings[3]
            , (android.support.constraint.Guideline) bindings[4]
            , (android.support.constraint.Guideline) bindings[5]
            , (android.support.constraint.Guideline) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[11]
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.support.v7.widget.RecyclerView) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[16]
            , (android.support.constraint.Guideline) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the root's own tag, then setRootTag stores this binding on the root so that later
        // bind calls on the same view can find it.
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass as soon as the instance is built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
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
        // Returns false for any id other than 19, telling the caller that this binding did not
        // accept the variable.
        if (19 == variableId) {
            setModel((app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.TripReviewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.TripReviewModel Model) {
        // Only stores the reference. No dirty bit is set and requestRebind is not called, so
        // assigning a model by itself does not trigger a binding pass.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        // Reads the flags and clears them under the lock, so an invalidateAll that arrives after
        // the swap sets new flags and schedules another pass. No view is updated from the flags
        // here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change in an observed object ever marks this binding dirty.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
