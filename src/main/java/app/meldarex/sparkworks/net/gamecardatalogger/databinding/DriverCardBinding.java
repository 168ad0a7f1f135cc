/*
 * Declares typed view references for the driver card layout and the static entry points that
 * produce a binding for it. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.driver_card, and every bind overload ends in ViewDataBinding.bind with the same id. The
 * library then builds the concrete binding, which is returned as this type. The protected
 * constructor only stores the views it receives, and the subclass decides which inflated view goes
 * to which field. Overloads without a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent.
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
import android.widget.ProgressBar;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.views.StarView;

import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Each view field is public, final and NonNull and is assigned once in the constructor. Callers
 * reach the card's views through these fields instead of looking them up by id.
 */
public abstract class DriverCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView acceptButton;
    @NonNull
    public final FrameLayout bodyFrame;
    @NonNull
    public final ImageView deleteButton;
    @NonNull
    public final Guideline driverCardGuidelineHor1;
    @NonNull
    public final Guideline driverCardGuidelineHor2;
    @NonNull
    public final Guideline driverCardGuidelineHor3;
    @NonNull
    public final Guideline driverCardGuidelineVert1;
    @NonNull
    public final Guideline driverCardGuidelineVert2;
    @NonNull
    public final CircularImageView driverImage;
    @NonNull
    public final AppCompatTextView driverLevel;
    @NonNull
    public final AppCompatTextView driverLevelLabel;
    @NonNull
    public final ProgressBar driverLevelPb;
    @NonNull
    public final AppCompatTextView driverName;
    @NonNull
    public final AppCompatTextView ecoscore;
    @NonNull
    public final StarView statusLevel;
    @NonNull
    public final AppCompatTextView statusTitle;
    /**
     * localFieldCount goes to ViewDataBinding, which sizes its table of observable listeners from
     * it. DriverCardBindingImpl passes 0, so no listeners are held.
     */
    protected DriverCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView acceptButton
        , FrameLayout bodyFrame
        , ImageView deleteButton
        , Guideline driverCardGuidelineHor1
        , Guideline driverCardGuidelineHor2
        , Guideline driverCardGuidelineHor3
        , Guideline driverCardGuidelineVert1
        , Guideline driverCardGuidelineVert2
        , CircularImageView driverImage
        , AppCompatTextView driverLevel
        , AppCompatTextView driverLevelLabel
        , ProgressBar driverLevelPb
        , AppCompatTextView driverName
        , AppCompatTextView ecoscore
        , StarView statusLevel
        , AppCompatTextView statusTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.bodyFrame = bodyFrame;
        this.deleteButton = deleteButton;
        this.driverCardGuidelineHor1 = driverCardGuidelineHor1;
        this.driverCardGuidelineHor2 = driverCardGuidelineHor2;
        this.driverCardGuidelineHor3 = driverCardGuidelineHor3;
        this.driverCardGuidelineVert1 = driverCardGuidelineVert1;
        this.driverCardGuidelineVert2 = driverCardGuidelineVert2;
        this.driverImage = driverImage;
        this.driverLevel = driverLevel;
        this.driverLevelLabel = driverLevelLabel;
        this.driverLevelPb = driverLevelPb;
        this.driverName = driverName;
        this.ecoscore = ecoscore;
        this.statusLevel = statusLevel;
        this.statusTitle = statusTitle;
    }

    @NonNull
    public static DriverCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DriverCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the card is added to root. When it is false, root only
        // supplies layout parameters and the caller adds the view later.
        return DataBindingUtil.inflate(inflater, R.layout.driver_card, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static DriverCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload with the default component, which inflates
        // without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DriverCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false means the card is neither attached nor given
        // layout parameters from a container. The caller must place it somewhere.
        return DataBindingUtil.inflate(inflater, R.layout.driver_card, null, false, bindingComponent);
    }

    @NonNull
    public static DriverCardBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DriverCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of a view tree inflated from R.layout.driver_card. The layout
        // id tells the library which binding to build, and the cast returns it as this type.
        return (DriverCardBinding)bind(bindingComponent, view, R.layout.driver_card);
    }

}
