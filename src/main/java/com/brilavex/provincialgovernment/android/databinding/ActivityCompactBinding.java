/*
 * Gives typed access to the activity_compact layout: a DWebView inside an MRefreshLayout and a
 * bottom LinearLayout with cancel and OK buttons, each in a final field. The inflate factories
 * build new views with R.layout.activity_compact through DataBindingUtil. Inflating instantiates
 * the DWebView and MRefreshLayout classes named in the layout. The bind factories wrap views
 * already inflated, and the returned subclass fills every field through the protected constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.view.MRefreshLayout;

public abstract class ActivityCompactBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * bottomLayout is the container that holds the two buttons, so callers can show or hide both
   * through it.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Typed as the app's own view classes, so callers reach their methods without a cast.
   */
  @NonNull
  public final MRefreshLayout refreshLayout;

  @NonNull
  public final DWebView webView;

  /**
   * _localFieldCount is forwarded as is; the five views arrive already cast by the subclass.
   */
  protected ActivityCompactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnOk, LinearLayout bottomLayout, MRefreshLayout refreshLayout,
      DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.bottomLayout = bottomLayout;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @NonNull
  public static ActivityCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so globally registered binding adapters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // attachToRoot true adds the new root to root; false only uses root for layout parameters.
    return (ActivityCompactBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_compact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCompactBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // No parent is passed, so the caller must attach the returned root itself.
    return (ActivityCompactBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_compact, null, false, component);
  }

  public static ActivityCompactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCompactBinding bind(@NonNull View view, DataBindingComponent component) {
    // The view must come from activity_compact for the cast to this binding type to succeed.
    return (ActivityCompactBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_compact);
  }
}
