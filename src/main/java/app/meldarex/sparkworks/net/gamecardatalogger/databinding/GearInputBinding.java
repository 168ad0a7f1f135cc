/*
 * Base binding for the gear-input layout. It holds a label string and an ObservableFloat value,
 * and exposes editText, textLabel and a guideline as final fields. The setters are abstract, and
 * the getters return the fields those setters fill. The inflate and bind overloads fill in the
 * default DataBindingComponent when none is given, and all of them target the gear_input layout.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableFloat;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public abstract class GearInputBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final Guideline guidelineGearInputV1;

  @NonNull
  public final AppCompatTextView textLabel;

  /**
   * Text for the label view, null until setLabel runs.
   */
  @Bindable
  protected String mLabel;

  /**
   * An observable holder rather than a plain float, so later set() calls on it can reach the view
   * without calling setValue again.
   */
  @Bindable
  protected ObservableFloat mValue;

  protected GearInputBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText editText, Guideline guidelineGearInputV1,
      AppCompatTextView textLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.guidelineGearInputV1 = guidelineGearInputV1;
    this.textLabel = textLabel;
  }

  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getLabel() {
    return mLabel;
  }

  /**
   * The implementation must register the observable for change callbacks and store it in mValue
   * for the getter.
   */
  public abstract void setValue(@Nullable ObservableFloat value);

  @Nullable
  public ObservableFloat getValue() {
    return mValue;
  }

  @Nullable
  public static GearInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GearInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The type argument makes the call site cast the result, so a layout mapped to another binding
    // type throws ClassCastException here.
    return DataBindingUtil.<GearInputBinding>inflate(inflater, R.layout.gear_input, null, false, bindingComponent);
  }

  @NonNull
  public static GearInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GearInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the inflated views are added to root.
    return DataBindingUtil.<GearInputBinding>inflate(inflater, R.layout.gear_input, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GearInputBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GearInputBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a gear_input layout for the cast to succeed.
    return (GearInputBinding)bind(bindingComponent, view, R.layout.gear_input);
  }
}
