/*
 * Gives typed access to the activity_bind_face layout: an image view plus start and next buttons,
 * each in a final field. The inflate factories build new views with R.layout.activity_bind_face
 * through DataBindingUtil. The bind factories wrap views already inflated. Whichever call is used,
 * the concrete subclass it returns fills the fields through the protected constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindFaceBinding extends ViewDataBinding {
  /**
   * btnNext and btnStart are both Button fields, so callers must pick the right one by name; the
   * type does not tell them apart.
   */
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final ImageView faceImage;

  /**
   * Views arrive already located and cast by the subclass; _localFieldCount is passed through
   * unchanged.
   */
  protected ActivityBindFaceBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button btnNext, Button btnStart, ImageView faceImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnStart = btnStart;
    this.faceImage = faceImage;
  }

  @NonNull
  public static ActivityBindFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so globally registered binding adapters take part.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // Follows LayoutInflater rules: attachToRoot true adds the root to root at once, false only
    // borrows its layout parameters.
    return (ActivityBindFaceBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_bind_face, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBindFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityBindFaceBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // No parent is given, so the returned root view is not attached anywhere yet.
    return (ActivityBindFaceBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_bind_face, null, false, component);
  }

  public static ActivityBindFaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityBindFaceBinding bind(@NonNull View view, DataBindingComponent component) {
    // Expects a view from activity_bind_face; otherwise the result cannot be this binding type.
    return (ActivityBindFaceBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_bind_face);
  }
}
