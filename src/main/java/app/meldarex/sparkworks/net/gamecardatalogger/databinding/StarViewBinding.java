/*
 * Base binding for the star_view layout. It exposes five star ImageViews as final fields and a
 * bindable ObservableInt level. setLevel is abstract and left to a subclass, while getLevel
 * returns the stored field. The inflate and bind overloads use the default DataBindingComponent
 * when none is given, and all of them target star_view, either inflating it or wrapping an
 * existing root view.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public abstract class StarViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView statusLevelStar1;

  @NonNull
  public final ImageView statusLevelStar2;

  @NonNull
  public final ImageView statusLevelStar3;

  @NonNull
  public final ImageView statusLevelStar4;

  @NonNull
  public final ImageView statusLevelStar5;

  /**
   * Holder for the level. Its later set() calls can be observed without replacing the object. It
   * stays null until setLevel runs.
   */
  @Bindable
  protected ObservableInt mLevel;

  /**
   * Stores the five star views in the order given, star 1 through star 5, as the subclass located
   * them.
   */
  protected StarViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView statusLevelStar1, ImageView statusLevelStar2,
      ImageView statusLevelStar3, ImageView statusLevelStar4, ImageView statusLevelStar5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusLevelStar1 = statusLevelStar1;
    this.statusLevelStar2 = statusLevelStar2;
    this.statusLevelStar3 = statusLevelStar3;
    this.statusLevelStar4 = statusLevelStar4;
    this.statusLevelStar5 = statusLevelStar5;
  }

  /**
   * The implementation decides how the level is observed and must store it in mLevel for the
   * getter.
   */
  public abstract void setLevel(@Nullable ObservableInt level);

  @Nullable
  public ObservableInt getLevel() {
    return mLevel;
  }

  @Nullable
  public static StarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view itself.
    // A layout mapped to another binding type fails the cast at the call site.
    return DataBindingUtil.<StarViewBinding>inflate(inflater, R.layout.star_view, null, false, bindingComponent);
  }

  @NonNull
  public static StarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated views are added to root. Otherwise root only supplies
    // layout parameters.
    return DataBindingUtil.<StarViewBinding>inflate(inflater, R.layout.star_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static StarViewBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StarViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds a view that is already inflated. It must be the root of a star_view layout, or the
    // cast throws ClassCastException.
    return (StarViewBinding)bind(bindingComponent, view, R.layout.star_view);
  }
}
