/*
 * Holds typed references to the views of the activity_review layout, so callers reach each widget
 * through a field instead of looking it up by id. A subclass passes every view to the constructor,
 * which stores it in a public final field. The static inflate and bind overloads obtain an
 * instance through DataBindingUtil for that layout, and the overloads without a component pass
 * DataBindingUtil's default one. A TripReviewModel is kept in mModel, written through the abstract
 * setModel and read back through getModel.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.ui.viewmodels.TripReviewModel;

/**
 * Abstract so that a subclass decides how the views are located and what setModel does. The fields
 * are final, so one instance always refers to the same view tree.
 */
public abstract class ActivityReviewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView errorMessage;
    @NonNull
    public final ImageView generalBackButton;
    @NonNull
    public final FrameLayout mapContainer;
    @NonNull
    public final AppCompatButton nextSegmentButton;
    @NonNull
    public final ConstraintLayout overlayContainer;
    @NonNull
    public final Guideline overlayGuidelineH1;
    @NonNull
    public final Guideline overlayGuidelineH2;
    @NonNull
    public final Guideline overlayGuidelineH3;
    @NonNull
    public final AppCompatButton previousSegmentButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatButton retryButton;
    @NonNull
    public final Guideline reviewGuidelineH1;
    @NonNull
    public final Guideline reviewGuidelineH2;
    @NonNull
    public final Guideline reviewGuidelineH3;
    @NonNull
    public final Guideline reviewGuidelineV1;
    @NonNull
    public final Guideline reviewGuidelineV2;
    @NonNull
    public final AppCompatTextView routeSegmentIndexIndicator;
    @NonNull
    public final AppCompatTextView segmentEventIndexIndicator;
    /**
     * The list of events for the current route segment. Its adapter and layout manager are not set
     * here and must be supplied by the caller before items appear.
     */
    @NonNull
    public final RecyclerView segmentEvents;
    @NonNull
    public final AppCompatTextView textView5;
    @NonNull
    public final Guideline toolbarGuideline;
    @NonNull
    public final TextView tripTitle;
    @Bindable
    protected TripReviewModel mModel;

    /**
     * Receives each view already cast to its field type, in the same order as the fields are
     * declared. _localFieldCount tells the base class how many observable fields to track. A
     * subclass must pass its views in exactly this order, because two views of the same type, such
     * as two Guidelines, would otherwise silently swap.
     */
    protected ActivityReviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, AppCompatTextView errorMessage, ImageView generalBackButton, FrameLayout mapContainer, AppCompatButton nextSegmentButton, ConstraintLayout overlayContainer, Guideline overlayGuidelineH1, Guideline overlayGuidelineH2, Guideline overlayGuidelineH3, AppCompatButton previousSegmentButton, ProgressBar progressBar, AppCompatButton retryButton, Guideline reviewGuidelineH1, Guideline reviewGuidelineH2, Guideline reviewGuidelineH3, Guideline reviewGuidelineV1, Guideline reviewGuidelineV2, AppCompatTextView routeSegmentIndexIndicator, AppCompatTextView segmentEventIndexIndicator, RecyclerView segmentEvents, AppCompatTextView textView5, Guideline toolbarGuideline, TextView tripTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorMessage = errorMessage;
        this.generalBackButton = generalBackButton;
        this.mapContainer = mapContainer;
        this.nextSegmentButton = nextSegmentButton;
        this.overlayContainer = overlayContainer;
        this.overlayGuidelineH1 = overlayGuidelineH1;
        this.overlayGuidelineH2 = overlayGuidelineH2;
        this.overlayGuidelineH3 = overlayGuidelineH3;
        this.previousSegmentButton = previousSegmentButton;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.reviewGuidelineH1 = reviewGuidelineH1;
        this.reviewGuidelineH2 = reviewGuidelineH2;
        this.reviewGuidelineH3 = reviewGuidelineH3;
        this.reviewGuidelineV1 = reviewGuidelineV1;
        this.reviewGuidelineV2 = reviewGuidelineV2;
        this.routeSegmentIndexIndicator = routeSegmentIndexIndicator;
        this.segmentEventIndexIndicator = segmentEventIndexIndicator;
        this.segmentEvents = segmentEvents;
        this.textView5 = textView5;
        this.toolbarGuideline = toolbarGuideline;
        this.tripTitle = tripTitle;
    }

    /**
     * Abstract, so whether setting a model also schedules a rebind depends on the subclass.
     */
    public abstract void setModel(@Nullable TripReviewModel model);

    /**
     * Returns null before any model has been set, or after setModel(null).
     */
    @Nullable
    public TripReviewModel getModel() {
        return mModel;
    }

    /**
     * Delegates with the default component from DataBindingUtil.
     */
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root supplies layout parameters for the inflated tree. When attachToRoot is true, the
     * tree is also added to root.
     */
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityReviewBinding)DataBindingUtil.<ActivityReviewBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.activity_review, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a null parent and attachToRoot false, the caller must add getRoot() to a hierarchy
     * itself.
     */
    @NonNull
    public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityReviewBinding)DataBindingUtil.<ActivityReviewBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.activity_review, null, false, bindingComponent);
    }
    /**
     * Used for a view tree that was already inflated from activity_review elsewhere.
     */
    @NonNull
    public static ActivityReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id tells the base class which binding to create for the given view.
     */
    @NonNull
    public static ActivityReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityReviewBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.activity_review);
    }
}
