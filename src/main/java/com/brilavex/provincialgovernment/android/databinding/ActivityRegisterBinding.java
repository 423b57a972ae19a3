/*
 * Holds five views of activity_register as final public fields and offers static factories that
 * inflate the layout or bind an existing tree, casting DataBindingUtil's result to this type. The
 * overloads without a DataBindingComponent use DataBindingUtil's default and delegate to those
 * that take one.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the views of activity_register. No variables are declared.
 */
public abstract class ActivityRegisterBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The subclass passes the views in this parameter order, with orgEdit arriving as a TextView
     * and localFieldCount as 0.
     */
    protected ActivityRegisterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.Button codeButton
            , android.widget.EditText codeEdit
            , android.widget.Button nextButton
            , android.widget.TextView orgEdit
            , android.widget.EditText phoneEdit) {
        super(bindingComponent, root, localFieldCount);
        this.codeButton = codeButton;
        this.codeEdit = codeEdit;
        this.nextButton = nextButton;
        this.orgEdit = orgEdit;
        this.phoneEdit = phoneEdit;
    }

    // views
    public final android.widget.Button codeButton;
    public final android.widget.EditText codeEdit;
    public final android.widget.Button nextButton;
    public final android.widget.TextView orgEdit;
    public final android.widget.EditText phoneEdit;

    public static ActivityRegisterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app has set one with
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityRegisterBinding)DataBindingUtil.inflate(inflater, R.layout.activity_register, root, attachToRoot, bindingComponent);
    }
    public static ActivityRegisterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent drops the root's layout_ attributes and leaves attaching the
        // root to the caller.
        return (ActivityRegisterBinding)DataBindingUtil.inflate(inflater, R.layout.activity_register, null, false, bindingComponent);
    }
    public static ActivityRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Uses activity_register's id, so the view must come from that layout for this cast to
        // hold.
        return (ActivityRegisterBinding)bind(bindingComponent, view, R.layout.activity_register);
    }
}
