/*
 * Holds the views of the badge item layout as public final fields: a title, level and description
 * text, an image, and three guidelines. Static inflate and bind methods create or attach a binding
 * for the view_holder_badges layout. The short overloads pass DataBindingUtil's default component
 * on to the full form.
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

public abstract class ViewHolderBadgesBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView badgeDescription;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final AppCompatTextView badgeLevel;
    @NonNull
    public final AppCompatTextView badgeTitle;
    @NonNull
    public final Guideline badgesViewHolderGuideline1;
    @NonNull
    public final Guideline badgesViewHolderGuideline2;
    @NonNull
    public final Guideline badgesViewHolderGuideline3;

    /**
     * The concrete subclass calls this with views cast from its mapBindings array, in this
     * parameter order and not in slot order.
     */
    protected ViewHolderBadgesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatTextView badgeDescription
        , ImageView badgeImage
        , AppCompatTextView badgeLevel
        , AppCompatTextView badgeTitle
        , Guideline badgesViewHolderGuideline1
        , Guideline badgesViewHolderGuideline2
        , Guideline badgesViewHolderGuideline3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.badgeDescription = badgeDescription;
        this.badgeImage = badgeImage;
        this.badgeLevel = badgeLevel;
        this.badgeTitle = badgeTitle;
        this.badgesViewHolderGuideline1 = badgesViewHolderGuideline1;
        this.badgesViewHolderGuideline2 = badgesViewHolderGuideline2;
        this.badgesViewHolderGuideline3 = badgesViewHolderGuideline3;
    }

    /**
     * Passes the default component on to the four-argument inflate.
     */
    @NonNull
    public static ViewHolderBadgesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderBadgesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderBadgesBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_badges, root, attachToRoot, bindingComponent);
    }
    /**
     * Same as the two-argument form with the default component. There is no parent, so the root's
     * layout parameters are not resolved against one.
     */
    @Nullable
    public static ViewHolderBadgesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderBadgesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates view_holder_badges with a null parent and attachToRoot false.
        return DataBindingUtil.<ViewHolderBadgesBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_badges, null, false, bindingComponent);
    }
    @NonNull
    public static ViewHolderBadgesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the base class's result to this type. The view has to have been inflated from
     * view_holder_badges.
     */
    @NonNull
    public static ViewHolderBadgesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ViewHolderBadgesBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_badges);
    }
}
