/*
 * Typed handle on the activity_set_pwd form. Two EditText fields, a TextView and a submit Button
 * are exposed as public final fields, so a screen can read both password entries and hook the
 * button without findViewById. The static inflate and bind factories pass
 * R.layout.activity_set_pwd to DataBindingUtil and cast what it builds; the overloads without a
 * component use the default one.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the views of activity_set_pwd. No variables are declared.
 */
public abstract class ActivitySetPwdBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The four views arrive by position in this order, button first; ActivitySetPwdBindingImpl
     * passes bindings[4], [2], [3] and [1] to match.
     */
    protected ActivitySetPwdBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.Button btnSubmit
            , android.widget.EditText etPwd
            , android.widget.EditText etPwdConfirm
            , android.widget.TextView tvOrg) {
        super(bindingComponent, root, localFieldCount);
        this.btnSubmit = btnSubmit;
        this.etPwd = etPwd;
        this.etPwdConfirm = etPwdConfirm;
        this.tvOrg = tvOrg;
    }

    // views
    public final android.widget.Button btnSubmit;
    public final android.widget.EditText etPwd;
    public final android.widget.EditText etPwdConfirm;
    public final android.widget.TextView tvOrg;

    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySetPwdBinding)DataBindingUtil.inflate(inflater, R.layout.activity_set_pwd, root, attachToRoot, bindingComponent);
    }
    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetPwdBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The parent is null and attachToRoot is false, so the form's root is returned detached
        // for the caller to attach.
        return (ActivitySetPwdBinding)DataBindingUtil.inflate(inflater, R.layout.activity_set_pwd, null, false, bindingComponent);
    }
    public static ActivitySetPwdBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetPwdBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivitySetPwdBinding)bind(bindingComponent, view, R.layout.activity_set_pwd);
    }
}
