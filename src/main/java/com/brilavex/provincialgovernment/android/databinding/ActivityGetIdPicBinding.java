/*
 * Holds the five views of activity_get_id_pic as final public fields and offers static inflate and
 * bind factories that cast DataBindingUtil's result to this type. Overloads without a
 * DataBindingComponent pass DataBindingUtil's default and delegate to those that take one, so each
 * path ends in DataBindingUtil.inflate or bind with this layout's id.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * View references for R.layout.activity_get_id_pic: name and card number, the fetched photo and
 * two buttons.
 */
public abstract class ActivityGetIdPicBinding extends ViewDataBinding {
  /**
   * ActivityGetIdPicBindingImpl fills this field from the view with id iv_face. The other fields
   * likewise come from et_name, btn_next, et_num and btn_start, whose names differ from the
   * fields' names.
   */
  @NonNull
  public final ImageView faceImage;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final EditText numEdit;

  @NonNull
  public final Button startButton;

  /**
   * Parameter order is alphabetical; the subclass passes the views positionally in this order.
   */
  protected ActivityGetIdPicBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView faceImage, EditText nameEdit, Button nextButton, EditText numEdit, Button startButton) {
    // _localFieldCount sets how many observed fields ViewDataBinding tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.faceImage = faceImage;
    this.nameEdit = nameEdit;
    this.nextButton = nextButton;
    this.numEdit = numEdit;
    this.startButton = startButton;
  }

  /**
   * A null root yields an unattached tree, whatever attachToRoot says.
   */
  @NonNull
  public static ActivityGetIdPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGetIdPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // All inflate paths end in DataBindingUtil.inflate with this layout's id, which builds the
    // binding from the new tree.
    return (ActivityGetIdPicBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_get_id_pic, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGetIdPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGetIdPicBinding inflate(@NonNull LayoutInflater inflater, DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the caller must add binding.getRoot() to
    // a container itself.
    return (ActivityGetIdPicBinding)DataBindingUtil.inflate(inflater, com.brilavex.provincialgovernment.android.R.layout.activity_get_id_pic, null, false, component);
  }

  /**
   * Expects a view inflated from activity_get_id_pic, because the result is cast to this type.
   */
  public static ActivityGetIdPicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGetIdPicBinding bind(@NonNull View view, DataBindingComponent component) {
    // bind here is ViewDataBinding's protected helper, reachable because this class extends it;
    // the component passed in may be the null default.
    return (ActivityGetIdPicBinding)bind(component, view, com.brilavex.provincialgovernment.android.R.layout.activity_get_id_pic);
  }
}
