/*
 * Gives typed access to the activity_cancellation layout, whose only exposed view is an OK button
 * held in a final field. The inflate factories build new views with R.layout.activity_cancellation
 * through DataBindingUtil. The bind factories wrap an existing view tree. The subclass returned by
 * those calls supplies the button through the protected constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCancellationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOk;

  /**
   * _localFieldCount is forwarded unchanged; btnOk is the view the subclass found for the btn_ok
   * id.
   */
  protected ActivityCancellationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so globally registered binding adapters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // attachToRoot true attaches the new root to root at once; false only uses root for layout
    // parameters.
    return (ActivityCancellationBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_cancellation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCancellationBinding inflate(@NonNull LayoutInflater inflater,
      DataBindingComponent component) {
    // No parent, so the caller must place the returned root in a container itself.
    return (ActivityCancellationBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_cancellation, null, false, component);
  }

  public static ActivityCancellationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCancellationBinding bind(@NonNull View view, DataBindingComponent component) {
    // The view must come from activity_cancellation to be returned as this type.
    return (ActivityCancellationBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_cancellation);
  }
}
