/*
 * Gives typed access to the views of the activity_base layout, with one final field for each view
 * that has an id. The inflate factories build new views through DataBindingUtil.inflate with
 * R.layout.activity_base. The bind factories attach to views that already exist. The concrete
 * subclass returned by those calls finds the views and passes them up through the protected
 * constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBaseBinding extends ViewDataBinding {
  /**
   * The view fields are set once in the constructor and, being final, can be cached by callers for
   * the life of the binding.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final ProgressBar progressImage;

  @NonNull
  public final LinearLayout errorRefresh;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final LinearLayout rootLinear;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final RelativeLayout toolBar;

  @NonNull
  public final TextView toolBarBack;

  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final TextView toolBarView;

  /**
   * Receives views already located by the subclass; _localFieldCount is the number of observable
   * fields the base class must watch and is passed through unchanged.
   */
  protected ActivityBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, ImageView errorImage, ProgressBar progressImage,
      LinearLayout errorRefresh, LinearLayout progressLayout, LinearLayout rootLinear,
      FrameLayout rootFrame, TextView errorText, TextView errorTitle, RelativeLayout toolBar,
      TextView toolBarBack, TextView toolBarTitle, TextView toolBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.errorImage = errorImage;
    this.progressImage = progressImage;
    this.errorRefresh = errorRefresh;
    this.progressLayout = progressLayout;
    this.rootLinear = rootLinear;
    this.rootFrame = rootFrame;
    this.errorText = errorText;
    this.errorTitle = errorTitle;
    this.toolBar = toolBar;
    this.toolBarBack = toolBarBack;
    this.toolBarTitle = toolBarTitle;
    this.toolBarView = toolBarView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so binding adapters registered with
    // DataBindingUtil.setDefaultComponent also apply here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The cast relies on DataBindingUtil returning the binding registered for activity_base; root
    // and attachToRoot behave as in LayoutInflater.inflate.
    return (ActivityBaseBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_base, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // With a null parent the root's layout parameters are not resolved against any container, and
    // the caller must attach the returned root view itself.
    return (ActivityBaseBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_base, null, false, component);
  }

  public static ActivityBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBaseBinding bind(@NonNull View view, DataBindingComponent component) {
    // Wraps views that are already inflated instead of creating new ones, so the view passed in
    // must come from activity_base.
    return (ActivityBaseBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_base);
  }
}
