/*
 * Concrete binding for the first vehicle edit layout that copies four values into the brand and
 * model text fields and the mky and type spinners. Construction maps the inflated tree into a
 * twelve-slot array, hands the views to the superclass, and calls invalidateAll so the first pass
 * writes every view. Each setter records a bit in mDirtyFlags and requests a rebind;
 * executeBindings later takes and clears those bits under the object lock and writes only the
 * views whose bits, or the full-refresh bit 0x10, are set.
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
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DataBindingAdapters;

public class FragmentPartVehicleEdit1BindingImpl extends FragmentPartVehicleEdit1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go into slots 5 to 11 of the array that
        // mapBindings fills; slots 0 to 4 hold the root and the four bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vehicle_edit1_guideline1, 5);
        sViewsWithIds.put(R.id.modelParameters, 6);
        sViewsWithIds.put(R.id.vehicle_edit1_guideline2, 7);
        sViewsWithIds.put(R.id.brand_textView, 8);
        sViewsWithIds.put(R.id.model_textView, 9);
        sViewsWithIds.put(R.id.mky_textView, 10);
        sViewsWithIds.put(R.id.type_textView, 11);
    }

    public FragmentPartVehicleEdit1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentPartVehicleEdit1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatEditText) bindings[1]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatSpinner) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.support.v7.widget.AppCompatEditText) bindings[2]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatSpinner) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[11]
            , (android.support.constraint.Guideline) bindings[5]
            , (android.support.constraint.Guideline) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            );
        // Clears the tags on the bound views and root after mapping, then setRootTag tags the root
        // with this binding so a later bind or DataBindingUtil lookup on that view finds it.
        this.brand.setTag(null);
        this.mky.setTag(null);
        this.model.setTag(null);
        this.type.setTag(null);
        this.vehicleEntryInputContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending bits are replaced by 0x10 alone, and since
                // every mask in executeBindings includes 0x10 (for example 0x10 & 0x12 is nonzero)
                // all four views are rewritten.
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

    // Variable ids: 20 modelVal, 2 brandVal, 18 mkyVal, 11 fuelTypeVal
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids match the ones each setter passes to notifyPropertyChanged; an unknown id returns
        // false without touching anything, and a value of the wrong type fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (20 == variableId) {
            setModelVal((String) variable);
        }
        else if (2 == variableId) {
            setBrandVal((String) variable);
        }
        else if (18 == variableId) {
            setMkyVal((Integer) variable);
        }
        else if (11 == variableId) {
            setFuelTypeVal((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the flag update is synchronized, and requestRebind defers the view update, so calling
     * setBrandVal and then setMkyVal before the pass leaves flags 0x6 and both land in one
     * executeBindings.
     */
    public void setModelVal(@Nullable String ModelVal) {
        this.mModelVal = ModelVal;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setBrandVal(@Nullable String BrandVal) {
        this.mBrandVal = BrandVal;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setMkyVal(@Nullable Integer MkyVal) {
        this.mMkyVal = MkyVal;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setFuelTypeVal(@Nullable Integer FuelTypeVal) {
        this.mFuelTypeVal = FuelTypeVal;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the superclass got a local field count of 0, so
        // there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter running during this pass
        // sets its bit again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelVal = mModelVal;
        java.lang.String brandVal = mBrandVal;
        java.lang.Integer mkyVal = mMkyVal;
        java.lang.Integer fuelTypeVal = mFuelTypeVal;
        int mkyVal_Int;
        int fuelTypeVal_Int;

        if ((dirtyFlags & 0x14L) != 0) {
            // safeUnbox turns a null Integer into 0, so setMkyVal(null) followed by a pass hands 0
            // to the adapter.
            mkyVal_Int = safeUnbox(mkyVal);
        }
        else {
            mkyVal_Int = 0;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            fuelTypeVal_Int = safeUnbox(fuelTypeVal);
        }
        else {
            fuelTypeVal_Int = 0;
        }
        // Each mask pairs one value bit with 0x10: 0x12 brand, 0x14 mky, 0x11 model, 0x18 fuel
        // type, so flags of 0x2 update only the brand field.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.brand, brandVal);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            DataBindingAdapters.setMkYear(this.mky, mkyVal_Int);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.model, modelVal);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            DataBindingAdapters.setFuelType(this.type, fuelTypeVal_Int);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): modelVal
        flag 1 (0x2L): brandVal
        flag 2 (0x4L): mkyVal
        flag 3 (0x8L): fuelTypeVal
        flag 4 (0x10L): null
    flag mapping end*/
}
