/*
 * Holds typed references to the views of the crew_card layout. A subclass passes each view to the
 * constructor, which stores it in a public final field. The static inflate and bind overloads
 * obtain an instance through DataBindingUtil. No bindable variable is declared, so callers fill
 * the image, name, score text, status views and guidelines directly.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;

/**
 * Abstract so that a subclass supplies the located views through the protected constructor.
 */
public abstract class CrewCardBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout bodyFrame;
    @NonNull
    public final Guideline crewCardGuidelineHor1;
    @NonNull
    public final Guideline crewCardGuidelineHor2;
    @NonNull
    public final Guideline crewCardGuidelineHor3;
    @NonNull
    public final ImageView crewImage;
    @NonNull
    public final AppCompatTextView crewName;
    @NonNull
    public final AppCompatTextView ecoscore;
    /**
     * A StarView from the app's own views package, bound like any other view.
     */
    @NonNull
    public final StarView statusLevel;
    @NonNull
    public final AppCompatTextView statusTitle;

    /**
     * Views must arrive in the same order as the fields, because the three Guidelines share a type
     * and could be swapped without any error.
     */
    protected CrewCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout bodyFrame, Guideline crewCardGuidelineHor1, Guideline crewCardGuidelineHor2, Guideline crewCardGuidelineHor3, ImageView crewImage, AppCompatTextView crewName, AppCompatTextView ecoscore, StarView statusLevel, AppCompatTextView statusTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyFrame = bodyFrame;
        this.crewCardGuidelineHor1 = crewCardGuidelineHor1;
        this.crewCardGuidelineHor2 = crewCardGuidelineHor2;
        this.crewCardGuidelineHor3 = crewCardGuidelineHor3;
        this.crewImage = crewImage;
        this.crewName = crewName;
        this.ecoscore = ecoscore;
        this.statusLevel = statusLevel;
        this.statusTitle = statusTitle;
    }

    /**
     * Delegates with the default component from DataBindingUtil.
     */
    @NonNull
    public static CrewCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Adds the inflated card to root only when attachToRoot is true, which matters when a list
     * adapter supplies the parent.
     */
    @NonNull
    public static CrewCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CrewCardBinding)DataBindingUtil.<CrewCardBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.crew_card, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static CrewCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so the caller attaches getRoot() itself.
     */
    @NonNull
    public static CrewCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (CrewCardBinding)DataBindingUtil.<CrewCardBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.crew_card, null, false, bindingComponent);
    }
    /**
     * Used for a view already inflated from crew_card.
     */
    @NonNull
    public static CrewCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id tells the base class which binding to create for the given view.
     */
    @NonNull
    public static CrewCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (CrewCardBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.crew_card);
    }
}
