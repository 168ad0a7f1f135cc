/*
 * Declares the crew edit screen's view references and three ObservableInt variables: background
 * colour, foreground colour and emblem id. The setters are abstract, and the concrete binding
 * registers a listener on each observable and marks which views to redraw. The getters return the
 * protected fields that those setters assign. Static inflate and bind overloads resolve
 * R.layout.fragment_crew_edit through DataBindingUtil and fall back to the default
 * DataBindingComponent when none is passed.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

/**
 * View fields are public, final and assigned once in the constructor. The three variables are
 * protected and change only through their setters.
 */
public abstract class FragmentCrewEditBinding extends ViewDataBinding {
    @NonNull
    public final View color1;
    @NonNull
    public final View color2;
    @NonNull
    public final ImageView crewImage;
    @NonNull
    public final EditText crewName;
    @NonNull
    public final RecyclerView emblems;
    @NonNull
    public final Guideline guidelineHor1;
    @NonNull
    public final Guideline guidelineHor2;
    @NonNull
    public final Guideline guidelineHor3;
    @NonNull
    public final Guideline guidelineVer1;
    @NonNull
    public final Button saveButton;
    /**
     * Bindable marks these as properties whose changes are announced through
     * notifyPropertyChanged. They stay null until a setter runs, so the getters may return null.
     */
    @Bindable
    protected ObservableInt mBgColor;
    @Bindable
    protected ObservableInt mFgColor;
    @Bindable
    protected ObservableInt mEmblemId;

    /**
     * FragmentCrewEditBindingImpl passes 3 here, one listener slot for each ObservableInt
     * variable.
     */
    protected FragmentCrewEditBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , View color1
            , View color2
            , ImageView crewImage
            , EditText crewName
            , RecyclerView emblems
            , Guideline guidelineHor1
            , Guideline guidelineHor2
            , Guideline guidelineHor3
            , Guideline guidelineVer1
            , Button saveButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.color1 = color1;
        this.color2 = color2;
        this.crewImage = crewImage;
        this.crewName = crewName;
        this.emblems = emblems;
        this.guidelineHor1 = guidelineHor1;
        this.guidelineHor2 = guidelineHor2;
        this.guidelineHor3 = guidelineHor3;
        this.guidelineVer1 = guidelineVer1;
        this.saveButton = saveButton;
    }

    /**
     * Implementations must accept null. FragmentCrewEditBindingImpl then drops the listener, and
     * the bound views receive 0.
     */
    public abstract void setBgColor(@Nullable ObservableInt BgColor);

    @Nullable
    public ObservableInt getBgColor() {
        // Returns whatever observable was last set, without reading its value.
        return mBgColor;
    }

    public abstract void setFgColor(@Nullable ObservableInt FgColor);

    @Nullable
    public ObservableInt getFgColor() {
        return mFgColor;
    }

    /**
     * The emblem id is passed, as a plain int, to DataBindingAdapters.setEmblemId on the crew
     * image.
     */
    public abstract void setEmblemId(@Nullable ObservableInt emblemId);

    @Nullable
    public ObservableInt getEmblemId() {
        return mEmblemId;
    }

    @NonNull
    public static FragmentCrewEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCrewEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, and the caller, such as a
        // fragment's view creation, adds the view itself.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_crew_edit, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static FragmentCrewEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCrewEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout parameters from a container.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_crew_edit, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentCrewEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCrewEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root inflated from R.layout.fragment_crew_edit; the library builds
        // the binding for that layout id, and the cast returns it as this type.
        return (FragmentCrewEditBinding) bind(bindingComponent, view, R.layout.fragment_crew_edit);
    }

}
