/*
 * Holds four views of activity_select_disease, including a RecyclerView, as final public fields.
 * It offers static inflate and bind factories that cast DataBindingUtil's result to this type.
 * Overloads without a DataBindingComponent use DataBindingUtil's default and delegate to those
 * that take one.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View references for R.layout.activity_select_disease: two heading texts, the disease grid and
 * the submit button.
 */
public abstract class ActivitySelectDiseaseBinding extends ViewDataBinding {
  /**
   * ActivitySelectDiseaseBindingImpl fills this field from the view with id btn_next; the other
   * three fields come from ids spelled like their names.
   */
  @NonNull
  public final Button nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Parameter order is alphabetical; the subclass passes the views positionally in this order.
   */
  protected ActivitySelectDiseaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button nextButton, RecyclerView recyclerView, TextView textOne, TextView textTwo) {
    // _localFieldCount sizes ViewDataBinding's tracking of observed fields; the subclass passes 0
    // because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  /**
   * A null root yields an unattached tree, whatever attachToRoot says.
   */
  @NonNull
  public static ActivitySelectDiseaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectDiseaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // Every inflate overload ends here or in the parentless form below, and both use this layout's
    // id.
    return (ActivitySelectDiseaseBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_select_disease, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectDiseaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectDiseaseBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // With no parent and attachToRoot false, the root's layout_ attributes are dropped and the
    // caller must add binding.getRoot() to a container itself.
    return (ActivitySelectDiseaseBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_select_disease, null, false, component);
  }

  /**
   * Expects a view inflated from activity_select_disease, because the result is cast to this type.
   */
  public static ActivitySelectDiseaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySelectDiseaseBinding bind(@NonNull View view, DataBindingComponent component) {
    // Calls ViewDataBinding's protected bind helper with this layout's id; the component may be
    // the null default.
    return (ActivitySelectDiseaseBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_select_disease);
  }
}
