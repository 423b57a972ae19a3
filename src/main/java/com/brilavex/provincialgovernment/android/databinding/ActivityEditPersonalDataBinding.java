/*
 * Declares typed, non-null references to the twelve views of activity_edit_personal_data, plus
 * static entry points that inflate or bind that layout through DataBindingUtil. A concrete
 * subclass looks up the views and passes them into the protected constructor. Each overload
 * without a component uses DataBindingUtil's default one, and every result is cast to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.view.RulerView;

/**
 * View references for R.layout.activity_edit_personal_data, a two-step form: sex, height and
 * weight first, then birthday and activity level.
 */
public abstract class ActivityEditPersonalDataBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ImageView ivMotion;

  @NonNull
  public final LinearLayout llFirstStep;

  @NonNull
  public final LinearLayout llSecondStep;

  @NonNull
  public final RadioGroup rgMotion;

  @NonNull
  public final RadioGroup rgSex;

  @NonNull
  public final RulerView rulerHeight;

  @NonNull
  public final RulerView rulerWeight;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvWeight;

  /**
   * Parameter order is alphabetical; the subclass passes the views positionally in this order.
   */
  protected ActivityEditPersonalDataBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, Button btnSubmit, DatePicker datePicker, ImageView ivMotion,
      LinearLayout llFirstStep, LinearLayout llSecondStep, RadioGroup rgMotion, RadioGroup rgSex,
      RulerView rulerHeight, RulerView rulerWeight, TextView tvHeight, TextView tvWeight) {
    // _localFieldCount sizes the parent's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    // The NonNull annotations are kept only if the subclass's lookup supplies every view; the
    // fields are stored exactly as passed.
    this.btnNext = btnNext;
    this.btnSubmit = btnSubmit;
    this.datePicker = datePicker;
    this.ivMotion = ivMotion;
    this.llFirstStep = llFirstStep;
    this.llSecondStep = llSecondStep;
    this.rgMotion = rgMotion;
    this.rgSex = rgSex;
    this.rulerHeight = rulerHeight;
    this.rulerWeight = rulerWeight;
    this.tvHeight = tvHeight;
    this.tvWeight = tvWeight;
  }

  /**
   * A null root yields an unattached tree, whatever attachToRoot says.
   */
  @NonNull
  public static ActivityEditPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so a component set globally on DataBindingUtil also applies
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // DataBindingUtil chooses the binding class from the layout id through its mapper. The cast
    // holds only if that class extends this one.
    return (ActivityEditPersonalDataBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_edit_personal_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the tree is always returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditPersonalDataBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // With a null parent, the root view's layout attributes that depend on a parent are not
    // applied at inflation.
    return (ActivityEditPersonalDataBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_edit_personal_data, null, false, component);
  }

  /**
   * Expects a view inflated from activity_edit_personal_data, because the result is cast to this type.
   */
  public static ActivityEditPersonalDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEditPersonalDataBinding bind(@NonNull View view, DataBindingComponent component) {
    // The layout id passed here, together with the view, is what the mapper uses to build the
    // binding.
    return (ActivityEditPersonalDataBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_edit_personal_data);
  }
}
