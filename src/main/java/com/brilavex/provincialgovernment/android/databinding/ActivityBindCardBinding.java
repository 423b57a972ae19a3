/*
 * Gives typed access to the activity_bind_card layout: a title text, three text inputs and a next
 * button, each kept in a final field. The inflate factories create new views with
 * R.layout.activity_bind_card through DataBindingUtil. The bind factories wrap views that already
 * exist. The concrete subclass returned by those calls supplies the views through the protected
 * constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindCardBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  /**
   * etCard, etOrg and etPwd are plain EditText fields; callers read their text directly, because
   * the binding sets no variables.
   */
  @NonNull
  public final EditText etCard;

  @NonNull
  public final EditText etOrg;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView title;

  /**
   * The view arguments arrive already cast by the subclass; _localFieldCount is forwarded to the
   * base class unchanged.
   */
  protected ActivityBindCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, EditText etCard, EditText etOrg, EditText etPwd, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.etCard = etCard;
    this.etOrg = etOrg;
    this.etPwd = etPwd;
    this.title = title;
  }

  @NonNull
  public static ActivityBindCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, so any globally registered binding adapters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // attachToRoot true adds the new root to root at once; false only uses root to build layout
    // parameters.
    return (ActivityBindCardBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_bind_card, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBindCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindCardBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return (ActivityBindCardBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_bind_card, null, false, component);
  }

  public static ActivityBindCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBindCardBinding bind(@NonNull View view, DataBindingComponent component) {
    // The view must belong to activity_bind_card for the cast to this type to hold.
    return (ActivityBindCardBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_bind_card);
  }
}
