/*
 * Holds the views of the album item layout as public final fields: an image, a title, two
 * guidelines, and an image and text for notifications. Static inflate and bind methods create or
 * attach a binding for that layout. Overloads without a DataBindingComponent pass
 * DataBindingUtil's default component on to the full form.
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

/**
 * Callers get a concrete subclass from inflate or bind, never by calling the constructor directly.
 */
public abstract class ViewHolderAlbumBinding extends ViewDataBinding {
    @NonNull
    public final ImageView albumImage;
    @NonNull
    public final AppCompatTextView albumTitle;
    @NonNull
    public final Guideline albumViewHolderGuideline1;
    @NonNull
    public final Guideline albumViewHolderGuideline2;
    @NonNull
    public final ImageView notificationImage;
    @NonNull
    public final AppCompatTextView notificationNumber;

    /**
     * The subclass passes each view already cast from its mapBindings array. localFieldCount is
     * the number of observed-field slots the base class reserves.
     */
    protected ViewHolderAlbumBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView albumImage
        , AppCompatTextView albumTitle
        , Guideline albumViewHolderGuideline1
        , Guideline albumViewHolderGuideline2
        , ImageView notificationImage
        , AppCompatTextView notificationNumber
    ) {
        super(bindingComponent, root, localFieldCount);
        this.albumImage = albumImage;
        this.albumTitle = albumTitle;
        this.albumViewHolderGuideline1 = albumViewHolderGuideline1;
        this.albumViewHolderGuideline2 = albumViewHolderGuideline2;
        this.notificationImage = notificationImage;
        this.notificationNumber = notificationNumber;
    }

    /**
     * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
     * layout parameters for the inflated root view.
     */
    @NonNull
    public static ViewHolderAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderAlbumBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_album, root, attachToRoot, bindingComponent);
    }
    /**
     * No parent is passed, so the layout's root view gets no parent layout parameters.
     */
    @Nullable
    public static ViewHolderAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates view_holder_album with a null parent and attachToRoot false.
     */
    @NonNull
    public static ViewHolderAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderAlbumBinding>inflate(inflater, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_album, null, false, bindingComponent);
    }
    /**
     * Attaches to a view that already shows view_holder_album, using the default component.
     */
    @NonNull
    public static ViewHolderAlbumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts the base class's result to this type. The view has to have been inflated from
     * view_holder_album.
     */
    @NonNull
    public static ViewHolderAlbumBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ViewHolderAlbumBinding)bind(bindingComponent, view, app.meldarex.sparkworks.net.gamecardatalogger.R.layout.view_holder_album);
    }
}
