/*
 * Holds final references to the trophy row's guidelines, text views and image view, and creates
 * the binding through static factories. The inflate overloads inflate view_holder_trophies via
 * DataBindingUtil and cast the result. The bind overloads attach to a view that is already
 * inflated. Shorter overloads fill in DataBindingUtil's default component and delegate to the
 * longer ones.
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
import android.widget.ImageView;

public abstract class ViewHolderTrophiesBinding extends ViewDataBinding {
    @NonNull
    public final Guideline trophiesViewHolderGuideline1;
    @NonNull
    public final Guideline trophiesViewHolderGuideline2;
    @NonNull
    public final Guideline trophiesViewHolderGuideline3;
    @NonNull
    public final AppCompatTextView trophyDescription;
    @NonNull
    public final ImageView trophyImage;
    @NonNull
    public final AppCompatTextView trophyLevel;
    @NonNull
    public final AppCompatTextView trophyTitle;
    /**
     * Views are stored as passed; a subclass decides which looked-up view fills each parameter.
     */
    protected ViewHolderTrophiesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Guideline trophiesViewHolderGuideline1
        , Guideline trophiesViewHolderGuideline2
        , Guideline trophiesViewHolderGuideline3
        , AppCompatTextView trophyDescription
        , ImageView trophyImage
        , AppCompatTextView trophyLevel
        , AppCompatTextView trophyTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trophiesViewHolderGuideline1 = trophiesViewHolderGuideline1;
        this.trophiesViewHolderGuideline2 = trophiesViewHolderGuideline2;
        this.trophiesViewHolderGuideline3 = trophiesViewHolderGuideline3;
        this.trophyDescription = trophyDescription;
        this.trophyImage = trophyImage;
        this.trophyLevel = trophyLevel;
        this.trophyTitle = trophyTitle;
    }
    @NonNull
    public static ViewHolderTrophiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderTrophiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the view to root at once. False uses root, if present, only for
        // layout parameters.
        return (ViewHolderTrophiesBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_trophies, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static ViewHolderTrophiesBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the overload below, so the view is inflated with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderTrophiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with false returns the view detached, with its layout parameters
        // unresolved.
        return (ViewHolderTrophiesBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_trophies, null, false, bindingComponent);
    }
    @NonNull
    public static ViewHolderTrophiesBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderTrophiesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast succeeds only when the binding made for this view and layout id is a
        // ViewHolderTrophiesBinding.
        return (ViewHolderTrophiesBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_trophies);
    }
}
