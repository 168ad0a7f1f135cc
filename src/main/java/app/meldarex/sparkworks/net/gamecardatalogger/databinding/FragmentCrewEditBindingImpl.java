/*
 * Keeps the crew edit screen's colour swatches and crew image in step with three ObservableInt
 * variables. Each setter registers a listener on its observable, sets a dirty bit and queues a
 * rebind; later value changes reach onFieldChange, which sets the same bit. executeBindings takes
 * a snapshot of the bits, clears them, and reads only the observables whose own bit or the
 * full-invalidate bit 0x8 is set. It then applies the background colour to color1 and crewImage,
 * the foreground colour to color2 and as the image tint, and the emblem id through
 * DataBindingAdapters.setEmblemId.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.DataBindingAdapters;

public class FragmentCrewEditBindingImpl extends FragmentCrewEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only views without binding expressions appear here. Slots 1 to 3 hold crewImage, color1
        // and color2, which mapBindings finds by the binding tags on those views instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_hor1, 4);
        sViewsWithIds.put(R.id.guideline_hor2, 5);
        sViewsWithIds.put(R.id.guideline_hor3, 6);
        sViewsWithIds.put(R.id.guideline_ver1, 7);
        sViewsWithIds.put(R.id.crewName, 8);
        sViewsWithIds.put(R.id.saveButton, 9);
        sViewsWithIds.put(R.id.emblems, 10);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FragmentCrewEditBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 slots hold the root at 0, the three expression views at 1 to 3 and the seven
        // id-mapped views at 4 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCrewEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 listener slots, used as localFieldId 0, 1 and 2 by the bgColor, fgColor and emblemId
        // setters.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[10]
            , (android.support.constraint.Guideline) bindings[4]
            , (android.support.constraint.Guideline) bindings[5]
            , (android.support.constraint.Guideline) bindings[6]
            , (android.support.constraint.Guideline) bindings[7]
            , (android.widget.Button) bindings[9]
            );
        // Clears the binding tags that let mapBindings locate these three views, since they are
        // held in fields from here on.
        this.color1.setTag(null);
        this.color2.setTag(null);
        this.crewImage.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only bit 0x8, and that bit is in every mask in executeBindings, so the first pass
        // reads and applies all three variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 overlaps each of the masks 0x9, 0xa and 0xc, so a full invalidate refreshes
                // every bound view.
                mDirtyFlags = 0x8L;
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
        // variable ids: 1 = bgColor, 6 = fgColor, 4 = emblemId
        if (1 == variableId) {
            setBgColor((ObservableInt) variable);
        }
        else if (6 == variableId) {
            setFgColor((ObservableInt) variable);
        }
        else if (4 == variableId) {
            setEmblemId((ObservableInt) variable);
        }
        else {
            // An unknown id returns false, so the caller can tell that the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBgColor(@Nullable ObservableInt BgColor) {
        // Moves listener slot 0 from the previous observable to the new one, so later bgColor.set
        // calls arrive in onFieldChange with localFieldId 0. Passing null only removes the old
        // listener.
        updateRegistration(0, BgColor);
        this.mBgColor = BgColor;
        synchronized(this) {
            // Bit 0x1 selects only the background branch: 0x1 & 0x9 is 1, while 0x1 & 0xa and 0x1
            // & 0xc are both 0.
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under id 1, the same id setVariable accepts for this property.
        notifyPropertyChanged(1);
        // The bit is set before the rebind is requested, so the queued pass is sure to see it.
        super.requestRebind();
    }
    @Override
    public void setFgColor(@Nullable ObservableInt FgColor) {
        // Slot 1 ties future fgColor changes to the case for 1 in onFieldChange.
        updateRegistration(1, FgColor);
        this.mFgColor = FgColor;
        synchronized(this) {
            // Bit 0x2 passes only the 0xa mask, so color2 and the image tint are refreshed and the
            // background stays as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setEmblemId(@Nullable ObservableInt emblemId) {
        // Slot 2 ties future emblemId changes to the case for 2 in onFieldChange.
        updateRegistration(2, emblemId);
        this.mEmblemId = emblemId;
        synchronized(this) {
            // Bit 0x4 passes only the 0xc mask, so only the emblem adapter runs again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each case must stay paired with
        // its setter. A true result makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBgColor((ObservableInt) object, fieldId);
            case 1 :
                return onChangeFgColor((ObservableInt) object, fieldId);
            case 2 :
                return onChangeEmblemId((ObservableInt) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeBgColor(ObservableInt BgColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other field id leaves the flags alone and schedules nothing.
        return false;
    }
    private boolean onChangeFgColor(ObservableInt FgColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmblemId(ObservableInt emblemId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken and reset under the lock and the pass works on the copy. A
            // change during the pass sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so the whole pass uses the same observables even
        // if a setter swaps one meanwhile.
        ObservableInt bgColor = mBgColor;
        ObservableInt fgColor = mFgColor;
        ObservableInt emblemId = mEmblemId;
        // 0 is the value applied for any variable that is null or was not read in this pass.
        int bgColorGet = 0;
        int fgColorGet = 0;
        int emblemIdGet = 0;

        // 0x9 combines bgColor's 0x1 with the invalidate bit 0x8. Flags of 0x1 or 0x8 pass this
        // test, but 0x2 alone does not.
        if ((dirtyFlags & 0x9L) != 0) {



                    if (bgColor != null) {
                        // read bgColor.get()
                        bgColorGet = bgColor.get();
                    }
        }
        // 0xa combines fgColor's 0x2 with the invalidate bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {



                    if (fgColor != null) {
                        // read fgColor.get()
                        fgColorGet = fgColor.get();
                    }
        }
        // 0xc combines emblemId's 0x4 with the invalidate bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {



                    if (emblemId != null) {
                        // read emblemId.get()
                        emblemIdGet = emblemId.get();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // The same colour becomes a ColorDrawable background for both color1 and crewImage, so
            // the swatch and the image backing always match.
            ViewBindingAdapter.setBackground(this.color1, Converters.convertColorToDrawable(bgColorGet));
            ViewBindingAdapter.setBackground(this.crewImage, Converters.convertColorToDrawable(bgColorGet));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // color2 shows the foreground colour that is also used below to tint the crew image.
            ViewBindingAdapter.setBackground(this.color2, Converters.convertColorToDrawable(fgColorGet));
            // setImageTintList exists only from API 21, so on older devices only color2 changes
            // and no tint is applied.
            if (getBuildSdkInt() >= 21) {
                this.crewImage.setImageTintList(Converters.convertColorToColorStateList(fgColorGet));
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The app's adapter receives the raw emblem id, which is 0 when emblemId is null.
            DataBindingAdapters.setEmblemId(this.crewImage, emblemIdGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bgColor
        flag 1 (0x2L): fgColor
        flag 2 (0x4L): emblemId
        flag 3 (0x8L): null
    flag mapping end*/
}
