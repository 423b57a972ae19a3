/*
 * Ties the activity_welcome layout to a binding type that exposes no view fields. The static
 * factories create it either by inflating the layout or by binding an existing tree. The overloads
 * without a component pass DataBindingUtil's default component to the ones that take it, and those
 * pass the layout id on and cast the result.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
  /**
   * Takes only the observed-field count, because there are no view handles to hand over.
   */
  protected ActivityWelcomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }


  public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return ActivityWelcomeBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * With attachToRoot false, the view stays detached and root is used only for layout parameters.
   */
  public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (ActivityWelcomeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_welcome, root, attachToRoot, bindingComponent);
  }
  public static ActivityWelcomeBinding inflate(LayoutInflater inflater) {
    return ActivityWelcomeBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityWelcomeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // A null parent means layout parameters declared on the layout's root element are dropped.
    return (ActivityWelcomeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_welcome, null, false, bindingComponent);
  }
  public static ActivityWelcomeBinding bind(View view) {
    return ActivityWelcomeBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityWelcomeBinding bind(View view, DataBindingComponent bindingComponent) {
    // The layout id tells the base class which binding type to build for the given view.
    return (ActivityWelcomeBinding)bind(bindingComponent, view, R.layout.activity_welcome);
  }

}
