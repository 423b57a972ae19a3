/*
 * Gives typed access to the activity_change_pwd layout: three password inputs and a next button in
 * final fields. The inflate factories create new views with R.layout.activity_change_pwd through
 * DataBindingUtil. The bind factories wrap views already inflated. The subclass returned by those
 * calls fills every field through the protected constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChangePwdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  /**
   * etPwd1, etPwd2 and etPwdOld are all EditText, so only their names tell them apart; the
   * concrete subclass decides which view goes to which field.
   */
  @NonNull
  public final EditText etPwd1;

  @NonNull
  public final EditText etPwd2;

  @NonNull
  public final EditText etPwdOld;

  /**
   * _localFieldCount is passed through unchanged; the views are already cast by the subclass.
   */
  protected ActivityChangePwdBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, EditText etPwd1, EditText etPwd2, EditText etPwdOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.etPwd1 = etPwd1;
    this.etPwd2 = etPwd2;
    this.etPwdOld = etPwdOld;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so global binding adapters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // attachToRoot true adds the new root to root; false only takes layout parameters from it.
    return (ActivityChangePwdBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_change_pwd, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // With no parent, the returned root is unattached and its layout parameters are not resolved
    // against a container.
    return (ActivityChangePwdBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_change_pwd, null, false, component);
  }

  public static ActivityChangePwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityChangePwdBinding bind(@NonNull View view, DataBindingComponent component) {
    // Expects a view from activity_change_pwd, or the result is not this binding type.
    return (ActivityChangePwdBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_change_pwd);
  }
}
