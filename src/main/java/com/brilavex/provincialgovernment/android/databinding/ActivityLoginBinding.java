/*
 * Holds nine views of activity_login as final public fields and offers static inflate and bind
 * factories, each casting DataBindingUtil's result to this type. Overloads without a
 * DataBindingComponent pass DataBindingUtil's default and delegate to the ones that take it.
 * Subclasses set every field once through the protected constructor.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the views of activity_login, shared by the portrait and the landscape variant.
 * Parameters follow the ids' alphabetical order, as ActivityLoginBindingLandImpl passes them;
 * tvVersion exists only in portrait and is null in landscape.
 */
public abstract class ActivityLoginBinding extends androidx.databinding.ViewDataBinding {

    /**
     * ActivityLoginBindingImpl maps these parameters from ids whose names differ: etCaptcha from
     * et_code, tvOrg from et_org, tvForgotPassword from iv_forget_pwd, tvRegister from iv_register
     * and ivCaptcha from random_view.
     */
    protected ActivityLoginBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.Button btnLogin
            , android.widget.EditText etCaptcha
            , android.widget.TextView tvOrg
            , android.widget.EditText etPhone
            , android.widget.EditText etPassword
            , android.widget.TextView tvForgotPassword
            , android.widget.TextView tvRegister
            , android.widget.ImageView ivCaptcha
            , android.widget.TextView tvVersion) {
        // localFieldCount sizes ViewDataBinding's tracking of observed fields; the subclass passes
        // 0.
        super(bindingComponent, root, localFieldCount);
        this.btnLogin = btnLogin;
        this.etCaptcha = etCaptcha;
        this.tvOrg = tvOrg;
        this.etPhone = etPhone;
        this.etPassword = etPassword;
        this.tvForgotPassword = tvForgotPassword;
        this.tvRegister = tvRegister;
        this.ivCaptcha = ivCaptcha;
        this.tvVersion = tvVersion;
    }

    // views
    public final android.widget.Button btnLogin;
    public final android.widget.EditText etCaptcha;
    public final android.widget.TextView tvOrg;
    public final android.widget.EditText etPhone;
    public final android.widget.EditText etPassword;
    public final android.widget.TextView tvForgotPassword;
    public final android.widget.TextView tvRegister;
    public final android.widget.ImageView ivCaptcha;
    public final android.widget.TextView tvVersion;

    public static ActivityLoginBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent is null unless the app has registered a component through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityLoginBinding)DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout_ attributes are dropped and the caller must
        // attach the root view itself.
        return (ActivityLoginBinding)DataBindingUtil.inflate(inflater, R.layout.activity_login, null, false, bindingComponent);
    }
    public static ActivityLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Uses activity_login's id, so the view must come from that layout for the cast to this
        // type to hold.
        return (ActivityLoginBinding)bind(bindingComponent, view, R.layout.activity_login);
    }
}
