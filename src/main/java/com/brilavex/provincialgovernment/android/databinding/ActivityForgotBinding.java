/*
 * Holds final references to six views of activity_forgot and offers static factories that inflate
 * that layout or bind an existing tree, casting the result to this type. The overloads without a
 * DataBindingComponent fill in DataBindingUtil's default and delegate to those that take one.
 * Subclasses hand the views to the protected constructor once, in its parameter order.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the views of activity_forgot. No variables are declared.
 */
public abstract class ActivityForgotBinding extends androidx.databinding.ViewDataBinding {

    /**
     * localFieldCount sizes ViewDataBinding's tracking of observed fields;
     * ActivityForgotBindingImpl passes 0, since this layout observes none.
     */
    protected ActivityForgotBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.Button codeButton
            , android.widget.EditText codeEdit
            , android.widget.Button nextButton
            , android.widget.TextView orgEdit
            , android.widget.EditText phoneEdit
            , android.widget.TextView tipOneText) {
        super(bindingComponent, root, localFieldCount);
        this.codeButton = codeButton;
        this.codeEdit = codeEdit;
        this.nextButton = nextButton;
        this.orgEdit = orgEdit;
        this.phoneEdit = phoneEdit;
        this.tipOneText = tipOneText;
    }

    // views
    public final android.widget.Button codeButton;
    public final android.widget.EditText codeEdit;
    public final android.widget.Button nextButton;
    public final android.widget.TextView orgEdit;
    public final android.widget.EditText phoneEdit;
    public final android.widget.TextView tipOneText;

    public static ActivityForgotBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns null unless the app has called
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityForgotBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityForgotBinding)DataBindingUtil.inflate(inflater, R.layout.activity_forgot, root, attachToRoot, bindingComponent);
    }
    public static ActivityForgotBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityForgotBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the inflater cannot build layout params for the root, so the root's
        // layout_ attributes are dropped.
        return (ActivityForgotBinding)DataBindingUtil.inflate(inflater, R.layout.activity_forgot, null, false, bindingComponent);
    }
    public static ActivityForgotBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityForgotBinding bind(View view, DataBindingComponent bindingComponent) {
        // The binding is looked up by this layout's id, so the tree must come from activity_forgot
        // for the cast to hold.
        return (ActivityForgotBinding)bind(bindingComponent, view, R.layout.activity_forgot);
    }
}
