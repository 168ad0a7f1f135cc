/*
 * Shows a level of zero to five as a row of five star images, each drawn active or inactive. The
 * layout's root and five star ImageViews are found by mapBindings, and the constructor marks
 * everything dirty. Calling setLevel registers the ObservableInt, sets dirty bit 0x1 and asks for
 * a rebind; a later change to the int comes back through onFieldChange and sets the same bit.
 * executeBindings then takes a snapshot of the dirty bits and clears them. If bit 0x1 or 0x2 is
 * set, it compares the value with 0 to 4 and gives each star its drawable.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class StarViewBindingImpl extends StarViewBinding  {

    /**
     * Both tables are null, so mapBindings finds all six views by their layout tags and not by
     * resource id.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * Slot 0 of the array from mapBindings holds the root layout and slots 1 to 5 hold the stars.
     * A size below 6 would leave the casts in the private constructor out of range.
     */
    public StarViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StarViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, which updateRegistration(0, ...) in setLevel
        // fills with the level ObservableInt.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the tags that mapBindings matched on stops these views being matched again as
        // bound views.
        this.mboundView0.setTag(null);
        this.statusLevelStar1.setTag(null);
        this.statusLevelStar2.setTag(null);
        this.statusLevelStar3.setTag(null);
        this.statusLevelStar4.setTag(null);
        this.statusLevelStar5.setTag(null);
        // setRootTag ties this binding to the root view, so a later bind or getBinding on that
        // view returns this object.
        setRootTag(root);
        // This replaces the all-ones starting value of mDirtyFlags with 0x2, so the first pass
        // draws every star even before any level is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment, not OR, is enough here: bit 0x2 alone passes the 0x3 check in
        // executeBindings, just as 0x1 does.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x1 (level), 0x2 (full refresh) or the all-ones starting value,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id it does not know, so callers can tell the variable was not taken. A
     * value of the wrong type for id 16 throws ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 is the id of the "level" variable
        if (16 == variableId) {
            setLevel((android.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLevel(@Nullable android.databinding.ObservableInt Level) {
        // Slot 0 matches case 0 in onFieldChange. Registering there moves the change listener onto
        // the new observable, so set() calls on it mark this binding dirty.
        updateRegistration(0, Level);
        this.mLevel = Level;
        synchronized(this) {
            // Bit 0x1 means the level changed. It is ORed so that a pending 0x2 full refresh is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's own property listeners that variable 16 changed, before the rebind
        // runs.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. Any other slot is reported as no change, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeLevel((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLevel(android.databinding.ObservableInt Level, int fieldId) {
        // A fieldId of 0 means the whole observable changed, which is what an ObservableInt
        // reports when its value is set. Other ids leave the binding clean.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared in one locked step. A change that arrives while the views
        // are updated then sets fresh bits and causes another pass, and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mLevel is read once into a local so that every star is computed from the same object in
        // this pass.
        android.databinding.ObservableInt level = mLevel;
        int levelInt = 0;
        boolean levelMoreThanStaticInt2TernaryStarActiveStarInactive = false;
        boolean levelMoreThanStaticInt5TernaryStarActiveStarInactive = false;
        boolean levelMoreThanStaticInt4TernaryStarActiveStarInactive = false;
        android.graphics.drawable.Drawable levelMoreThanStaticInt2TernaryStarActiveStarInactiveStarActiveStarInactive = null;
        boolean levelMoreThanStaticInt1TernaryStarActiveStarInactive = false;
        android.graphics.drawable.Drawable levelMoreThanStaticInt5TernaryStarActiveStarInactiveStarActiveStarInactive = null;
        android.graphics.drawable.Drawable levelMoreThanStaticInt4TernaryStarActiveStarInactiveStarActiveStarInactive = null;
        android.graphics.drawable.Drawable levelMoreThanStaticInt1TernaryStarActiveStarInactiveStarActiveStarInactive = null;
        android.graphics.drawable.Drawable levelMoreThanStaticInt3TernaryStarActiveStarInactiveStarActiveStarInactive = null;
        boolean levelMoreThanStaticInt3TernaryStarActiveStarInactive = false;

        // Bit 0x1 (level changed) or 0x2 (full refresh) means every star is recomputed. With
        // neither bit set, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null level leaves levelInt at 0, so every comparison is false and all five
                // stars are inactive.
                if (level != null) {
                    // read level.get()
                    levelInt = level.get();
                }


                // read level.get() > 1
                levelMoreThanStaticInt2TernaryStarActiveStarInactive = (levelInt) > (1);
                // read level.get() > 4
                levelMoreThanStaticInt5TernaryStarActiveStarInactive = (levelInt) > (4);
                // read level.get() > 3
                levelMoreThanStaticInt4TernaryStarActiveStarInactive = (levelInt) > (3);
                // read level.get() > 0
                levelMoreThanStaticInt1TernaryStarActiveStarInactive = (levelInt) > (0);
                // read level.get() > 2
                levelMoreThanStaticInt3TernaryStarActiveStarInactive = (levelInt) > (2);
            // Each comparison's result is recorded as a pair of branch bits, from 0x4 up to 0x800,
            // only in the local copy. They are never written back to mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(levelMoreThanStaticInt2TernaryStarActiveStarInactive) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(levelMoreThanStaticInt5TernaryStarActiveStarInactive) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(levelMoreThanStaticInt4TernaryStarActiveStarInactive) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(levelMoreThanStaticInt1TernaryStarActiveStarInactive) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(levelMoreThanStaticInt3TernaryStarActiveStarInactive) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read level.get() > 1 ? @drawable/star_active : @drawable/star_inactive
                levelMoreThanStaticInt2TernaryStarActiveStarInactiveStarActiveStarInactive = levelMoreThanStaticInt2TernaryStarActiveStarInactive ? getDrawableFromResource(statusLevelStar2, R.drawable.star_active) : getDrawableFromResource(statusLevelStar2, R.drawable.star_inactive);
                // read level.get() > 4 ? @drawable/star_active : @drawable/star_inactive
                levelMoreThanStaticInt5TernaryStarActiveStarInactiveStarActiveStarInactive = levelMoreThanStaticInt5TernaryStarActiveStarInactive ? getDrawableFromResource(statusLevelStar5, R.drawable.star_active) : getDrawableFromResource(statusLevelStar5, R.drawable.star_inactive);
                // read level.get() > 3 ? @drawable/star_active : @drawable/star_inactive
                levelMoreThanStaticInt4TernaryStarActiveStarInactiveStarActiveStarInactive = levelMoreThanStaticInt4TernaryStarActiveStarInactive ? getDrawableFromResource(statusLevelStar4, R.drawable.star_active) : getDrawableFromResource(statusLevelStar4, R.drawable.star_inactive);
                // read level.get() > 0 ? @drawable/star_active : @drawable/star_inactive
                levelMoreThanStaticInt1TernaryStarActiveStarInactiveStarActiveStarInactive = levelMoreThanStaticInt1TernaryStarActiveStarInactive ? getDrawableFromResource(statusLevelStar1, R.drawable.star_active) : getDrawableFromResource(statusLevelStar1, R.drawable.star_inactive);
                // read level.get() > 2 ? @drawable/star_active : @drawable/star_inactive
                levelMoreThanStaticInt3TernaryStarActiveStarInactiveStarActiveStarInactive = levelMoreThanStaticInt3TernaryStarActiveStarInactive ? getDrawableFromResource(statusLevelStar3, R.drawable.star_active) : getDrawableFromResource(statusLevelStar3, R.drawable.star_inactive);
        }
        // Star n is active when the level is greater than n minus 1. For example, a level of 3
        // makes stars 1 to 3 active and 4 and 5 inactive. A level of 0 or less shows none, and a
        // level of 5 or more shows all.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusLevelStar1, levelMoreThanStaticInt1TernaryStarActiveStarInactiveStarActiveStarInactive);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusLevelStar2, levelMoreThanStaticInt2TernaryStarActiveStarInactiveStarActiveStarInactive);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusLevelStar3, levelMoreThanStaticInt3TernaryStarActiveStarInactiveStarActiveStarInactive);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusLevelStar4, levelMoreThanStaticInt4TernaryStarActiveStarInactiveStarActiveStarInactive);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusLevelStar5, levelMoreThanStaticInt5TernaryStarActiveStarInactiveStarActiveStarInactive);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
