/*
 * Shows six boxed numbers, three Integer and three Float, as text in six edit fields. Each setter
 * stores its value, sets one dirty bit, notifies observers of its variable id and requests a
 * rebind. executeBindings then takes and clears the bits under the lock. It rewrites only the
 * fields whose own bit, or the all-fields bit 0x40, is set. The views are found once, at
 * construction, through mapBindings, and are then held in final fields of the superclass.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class FragmentPartVehicleEdit2BindingImpl extends FragmentPartVehicleEdit2Binding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vehicle_edit2_guideline1, 7);
        sViewsWithIds.put(R.id.advancedParameters, 8);
        sViewsWithIds.put(R.id.vehicle_edit2_guideline2, 9);
        sViewsWithIds.put(R.id.engineCC_textView, 10);
        sViewsWithIds.put(R.id.numberOfGear_textView, 11);
        sViewsWithIds.put(R.id.tireDiameter_textView, 12);
        sViewsWithIds.put(R.id.mass_textView, 13);
        sViewsWithIds.put(R.id.idleConsumption_textView, 14);
        sViewsWithIds.put(R.id.frontFaceArea_textView, 15);
    }

    public FragmentPartVehicleEdit2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must be at least 16, because the private constructor reads index 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentPartVehicleEdit2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. There are none, which is why onFieldChange
        // has nothing to handle. The cast order must match the superclass constructor's parameter
        // order: slot 0 is the root, 1 to 6 are the edit fields, and 7 to 15 are the id-mapped
        // views.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.support.v7.widget.AppCompatEditText) bindings[1]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.support.v7.widget.AppCompatEditText) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[15]
            , (android.support.v7.widget.AppCompatEditText) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.support.v7.widget.AppCompatEditText) bindings[4]
            , (android.support.v7.widget.AppCompatTextView) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[11]
            , (android.support.v7.widget.AppCompatEditText) bindings[2]
            , (android.support.v7.widget.AppCompatEditText) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[12]
            , (android.support.constraint.Guideline) bindings[7]
            , (android.support.constraint.Guideline) bindings[9]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            );
        // Bound views had their tags read by mapBindings. Resetting them to null leaves each
        // view's tag free for other use.
        this.engineCC.setTag(null);
        this.frontFaceArea.setTag(null);
        this.idleConsumption.setTag(null);
        this.mass.setTag(null);
        this.numberOfGears.setTag(null);
        this.tireDiameter.setTag(null);
        this.vehicleEntryInputContainer.setTag(null);
        // Links this binding to the root view, so DataBindingUtil.getBinding on the root can find
        // it later.
        setRootTag(root);
        // Ensures the first pass writes all six fields even if no setter is ever called. A null
        // Integer then shows as "0" and a null Float as "0.0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        if (10 == variableId) {
            setFrontFaceAreaVal((Float) variable);
        }
        else if (17 == variableId) {
            setMassVal((Integer) variable);
        }
        else if (21 == variableId) {
            setNumberOfGearsVal((Integer) variable);
        }
        else if (14 == variableId) {
            setIdleConsumptionVal((Float) variable);
        }
        else if (5 == variableId) {
            setEngineCCVal((Integer) variable);
        }
        else if (22 == variableId) {
            setTireDiameterVal((Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store, set its own bit, notify, rebind. The bits are 0x1
     * here, then 0x2, 0x4, 0x8, 0x10 and 0x20 for the setters below. Keeping each bit distinct
     * lets executeBindings rewrite only the matching field.
     */
    public void setFrontFaceAreaVal(@Nullable Float frontFaceAreaVal) {
        this.mFrontFaceAreaVal = frontFaceAreaVal;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setMassVal(@Nullable Integer massVal) {
        this.mMassVal = massVal;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setNumberOfGearsVal(@Nullable Integer numberOfGearsVal) {
        this.mNumberOfGearsVal = numberOfGearsVal;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setIdleConsumptionVal(@Nullable Float idleConsumptionVal) {
        this.mIdleConsumptionVal = idleConsumptionVal;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setEngineCCVal(@Nullable Integer engineCCVal) {
        this.mEngineCCVal = engineCCVal;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setTireDiameterVal(@Nullable Float tireDiameterVal) {
        this.mTireDiameterVal = tireDiameterVal;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float frontFaceAreaVal = mFrontFaceAreaVal;
        java.lang.Integer massVal = mMassVal;
        java.lang.Integer numberOfGearsVal = mNumberOfGearsVal;
        java.lang.Float idleConsumptionVal = mIdleConsumptionVal;
        java.lang.Integer engineCCVal = mEngineCCVal;
        java.lang.Float tireDiameterVal = mTireDiameterVal;
        java.lang.String frontFaceAreaValAndroidTextStringValueOfFrontFaceAreaVal = null;
        java.lang.String massValAndroidTextStringValueOfMassVal = null;
        java.lang.String numberOfGearsValAndroidTextStringValueOfNumberOfGearsVal = null;
        java.lang.String idleConsumptionValAndroidTextStringValueOfIdleConsumptionVal = null;
        java.lang.String engineCCValAndroidTextStringValueOfEngineCCVal = null;
        java.lang.String tireDiameterValAndroidTextStringValueOfTireDiameterVal = null;

        // Each mask pairs one value bit with 0x40. For example, after only setMassVal the flags
        // are 0x2: 0x42 matches and 0x41 does not, so only the mass text is rebuilt. safeUnbox
        // turns null into 0 or 0.0f before String.valueOf.
        if ((dirtyFlags & 0x41L) != 0) {
                    // read String.valueOf(frontFaceAreaVal)
                    frontFaceAreaValAndroidTextStringValueOfFrontFaceAreaVal = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(frontFaceAreaVal));
        }
        if ((dirtyFlags & 0x42L) != 0) {
                    // read String.valueOf(massVal)
                    massValAndroidTextStringValueOfMassVal = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(massVal));
        }
        if ((dirtyFlags & 0x44L) != 0) {
                    // read String.valueOf(numberOfGearsVal)
                    numberOfGearsValAndroidTextStringValueOfNumberOfGearsVal = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(numberOfGearsVal));
        }
        if ((dirtyFlags & 0x48L) != 0) {
                    // read String.valueOf(idleConsumptionVal)
                    idleConsumptionValAndroidTextStringValueOfIdleConsumptionVal = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(idleConsumptionVal));
        }
        if ((dirtyFlags & 0x50L) != 0) {
                    // read String.valueOf(engineCCVal)
                    engineCCValAndroidTextStringValueOfEngineCCVal = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(engineCCVal));
        }
        if ((dirtyFlags & 0x60L) != 0) {
                    // read String.valueOf(tireDiameterVal)
                    tireDiameterValAndroidTextStringValueOfTireDiameterVal = java.lang.String.valueOf(android.databinding.ViewDataBinding.safeUnbox(tireDiameterVal));
        }
        // These use the same masks as the string steps above, so a string left null because its
        // bit was clear is never written to a view.
        if ((dirtyFlags & 0x50L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.engineCC, engineCCValAndroidTextStringValueOfEngineCCVal);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.frontFaceArea, frontFaceAreaValAndroidTextStringValueOfFrontFaceAreaVal);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.idleConsumption, idleConsumptionValAndroidTextStringValueOfIdleConsumptionVal);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mass, massValAndroidTextStringValueOfMassVal);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.numberOfGears, numberOfGearsValAndroidTextStringValueOfNumberOfGearsVal);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tireDiameter, tireDiameterValAndroidTextStringValueOfTireDiameterVal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
