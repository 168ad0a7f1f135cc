/*
 * Holds typed references to every view of the trip row layout and offers static factories that
 * produce them. The inflate overloads inflate view_holder_trip through DataBindingUtil, which
 * returns the binding object for that layout, and cast it to this type. The bind overloads do the
 * same for a view that is already inflated. Overloads without a component fetch DataBindingUtil's
 * default component and delegate to the full overload. A subclass supplies the views through the
 * protected constructor, which sets each final field once.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public abstract class ViewHolderTripBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView tripAvgSpeed;
    @NonNull
    public final AppCompatTextView tripAvgSpeedValue;
    @NonNull
    public final AppCompatTextView tripDistance;
    @NonNull
    public final AppCompatTextView tripDistanceValue;
    @NonNull
    public final AppCompatTextView tripEcoscore;
    @NonNull
    public final AppCompatTextView tripEcoscoreValue;
    @NonNull
    public final AppCompatTextView tripFullStops;
    @NonNull
    public final AppCompatTextView tripFullStopsValue;
    @NonNull
    public final AppCompatTextView tripTime;
    @NonNull
    public final AppCompatTextView tripTimeValue;
    @NonNull
    public final AppCompatTextView tripTitle;
    @NonNull
    public final ConstraintLayout tripViewHolderContainer;
    @NonNull
    public final Guideline tripViewHolderGuideline1;
    @NonNull
    public final Guideline tripViewHolderGuideline2;
    @NonNull
    public final Guideline tripViewHolderGuideline3;
    @NonNull
    public final Guideline tripViewHolderGuideline4;
    /**
     * The view arguments are stored exactly as passed, so the subclass alone decides which
     * looked-up view fills each parameter. _localFieldCount goes to the base class as the number
     * of observable fields to track.
     */
    protected ViewHolderTripBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , AppCompatTextView tripAvgSpeed
        , AppCompatTextView tripAvgSpeedValue
        , AppCompatTextView tripDistance
        , AppCompatTextView tripDistanceValue
        , AppCompatTextView tripEcoscore
        , AppCompatTextView tripEcoscoreValue
        , AppCompatTextView tripFullStops
        , AppCompatTextView tripFullStopsValue
        , AppCompatTextView tripTime
        , AppCompatTextView tripTimeValue
        , AppCompatTextView tripTitle
        , ConstraintLayout tripViewHolderContainer
        , Guideline tripViewHolderGuideline1
        , Guideline tripViewHolderGuideline2
        , Guideline tripViewHolderGuideline3
        , Guideline tripViewHolderGuideline4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.tripAvgSpeed = tripAvgSpeed;
        this.tripAvgSpeedValue = tripAvgSpeedValue;
        this.tripDistance = tripDistance;
        this.tripDistanceValue = tripDistanceValue;
        this.tripEcoscore = tripEcoscore;
        this.tripEcoscoreValue = tripEcoscoreValue;
        this.tripFullStops = tripFullStops;
        this.tripFullStopsValue = tripFullStopsValue;
        this.tripTime = tripTime;
        this.tripTimeValue = tripTimeValue;
        this.tripTitle = tripTitle;
        this.tripViewHolderContainer = tripViewHolderContainer;
        this.tripViewHolderGuideline1 = tripViewHolderGuideline1;
        this.tripViewHolderGuideline2 = tripViewHolderGuideline2;
        this.tripViewHolderGuideline3 = tripViewHolderGuideline3;
        this.tripViewHolderGuideline4 = tripViewHolderGuideline4;
    }
    @NonNull
    public static ViewHolderTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component, so callers that set none still get one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the view is added to root at once. With false, root (if given)
        // only supplies layout parameters and the view comes back detached.
        return (ViewHolderTripBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_trip, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static ViewHolderTripBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument overload below, which inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with false means the layout's own layout-parameter attributes are not
        // resolved against any parent, and the view is returned unattached.
        return (ViewHolderTripBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_trip, null, false, bindingComponent);
    }
    @NonNull
    public static ViewHolderTripBinding bind(@NonNull View view) {
        // Binds an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderTripBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Passing the layout id ties the lookup to view_holder_trip. The cast succeeds only if the
        // binding made for the view is a ViewHolderTripBinding.
        return (ViewHolderTripBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_trip);
    }
}
