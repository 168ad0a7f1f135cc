/*
 * Holds the views of the mission item layout as public final fields: title, briefing, level and
 * progress text, a ProgressBar, and five guidelines. Static inflate and bind methods create or
 * attach a binding for the view_holder_mission layout. Overloads without a DataBindingComponent
 * pass DataBindingUtil's default component on to the full form, which calls DataBindingUtil.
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
import android.widget.ProgressBar;

/**
 * Code that fills a mission item reads these fields directly, with no findViewById call.
 */
public abstract class ViewHolderMissionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView missionBriefing;
    @NonNull
    public final AppCompatTextView missionLevel;
    @NonNull
    public final AppCompatTextView missionProgress;
    @NonNull
    public final ProgressBar missionProgressBar;
    @NonNull
    public final AppCompatTextView missionTitle;
    @NonNull
    public final Guideline missionViewHolderGuideline1;
    @NonNull
    public final Guideline missionViewHolderGuideline2;
    @NonNull
    public final Guideline missionViewHolderGuideline3;
    @NonNull
    public final Guideline missionViewHolderGuideline4;
    @NonNull
    public final Guideline missionViewHolderGuideline5;

    /**
     * A subclass passes its observed-field count and the ten views already resolved. Each is
     * stored as given, in this fixed parameter order.
     */
    protected ViewHolderMissionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatTextView missionBriefing
        , AppCompatTextView missionLevel
        , AppCompatTextView missionProgress
        , ProgressBar missionProgressBar
        , AppCompatTextView missionTitle
        , Guideline missionViewHolderGuideline1
        , Guideline missionViewHolderGuideline2
        , Guideline missionViewHolderGuideline3
        , Guideline missionViewHolderGuideline4
        , Guideline missionViewHolderGuideline5
    ) {
        super(bindingComponent, root, localFieldCount);
        this.missionBriefing = missionBriefing;
        this.missionLevel = missionLevel;
        this.missionProgress = missionProgress;
        this.missionProgressBar = missionProgressBar;
        this.missionTitle = missionTitle;
        this.missionViewHolderGuideline1 = missionViewHolderGuideline1;
        this.missionViewHolderGuideline2 = missionViewHolderGuideline2;
        this.missionViewHolderGuideline3 = missionViewHolderGuideline3;
        this.missionViewHolderGuideline4 = missionViewHolderGuideline4;
        this.missionViewHolderGuideline5 = missionViewHolderGuideline5;
    }

    /**
     * When attachToRoot is true the returned binding's root view is added to root; with false,
     * root only supplies layout parameters.
     */
    @NonNull
    public static ViewHolderMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Every inflate overload for this class ends here, with the view_holder_mission layout id.
     */
    @NonNull
    public static ViewHolderMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderMissionBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_mission, root, attachToRoot, bindingComponent);
    }
    /**
     * Passes the default component to the two-argument form, which inflates with no parent.
     */
    @Nullable
    public static ViewHolderMissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A null parent with attachToRoot false gives a detached view, for example for an adapter to
     * attach later.
     */
    @NonNull
    public static ViewHolderMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderMissionBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_mission, null, false, bindingComponent);
    }
    /**
     * Attaches to a view that already shows view_holder_mission, using the default component.
     */
    @NonNull
    public static ViewHolderMissionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the base class's result to this type. The view has to have been inflated from
     * view_holder_mission for the cast to hold.
     */
    @NonNull
    public static ViewHolderMissionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ViewHolderMissionBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_mission);
    }
}
