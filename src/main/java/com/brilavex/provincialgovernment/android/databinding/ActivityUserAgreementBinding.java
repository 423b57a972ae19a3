/*
 * Typed handle on the user agreement layout. It exposes a DWebView, an MRefreshLayout, an agree
 * CheckBox and a next Button, so a screen can work with them without looking them up. Like the
 * other bindings, its inflate and bind factories pass the layout id to DataBindingUtil and cast
 * the binding built for that layout. The shorter overloads fill in the default component.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.view.MRefreshLayout;

/**
 * View references for R.layout.activity_user_agreement.
 */
public abstract class ActivityUserAgreementBinding extends ViewDataBinding {
  @NonNull
  public final Button nextButton;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final MRefreshLayout refreshLayout;

  @NonNull
  public final DWebView webView;

  /**
   * Parameter order follows the id names (btn_ok, check_box, refresh, web_view); the subclass
   * passes the views positionally in this order.
   */
  protected ActivityUserAgreementBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button nextButton, CheckBox agreeCheckBox, MRefreshLayout refreshLayout, DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.agreeCheckBox = agreeCheckBox;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  /**
   * A null root yields an unattached tree, whatever attachToRoot says.
   */
  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The layout id decides which generated binding DataBindingUtil constructs, and the cast
    // assumes that binding extends this type.
    return (ActivityUserAgreementBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_user_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserAgreementBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // A null parent with attachToRoot false returns a detached root without the root's layout_*
    // attributes applied.
    return (ActivityUserAgreementBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_user_agreement, null, false, component);
  }

  /**
   * Expects a view inflated from activity_user_agreement, because the result is cast to this type.
   */
  public static ActivityUserAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUserAgreementBinding bind(@NonNull View view, DataBindingComponent component) {
    return (ActivityUserAgreementBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_user_agreement);
  }
}
