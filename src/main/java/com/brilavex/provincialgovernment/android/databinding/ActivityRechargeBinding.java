/*
 * Declares the recharge layout's binding, with two TextViews, rechargeHistory and rechargePay, as
 * public final fields set once by the constructor. Inflate overloads end in
 * DataBindingUtil.inflate with R.layout.activity_recharge, and bind overloads end in
 * ViewDataBinding.bind with that id. Overloads without a DataBindingComponent use
 * DataBindingUtil's default. Each result is cast to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

public abstract class ActivityRechargeBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The parameter order fixes how a subclass must pass its views: history first, then pay.
     */
    protected ActivityRechargeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.TextView rechargeHistory, android.widget.TextView rechargePay) {
        super(bindingComponent, root, localFieldCount);
        this.rechargeHistory = rechargeHistory;
        this.rechargePay = rechargePay;
    }

    // views
    public final android.widget.TextView rechargeHistory;
    public final android.widget.TextView rechargePay;

    public static ActivityRechargeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRechargeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityRechargeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge, root, attachToRoot, bindingComponent);
    }
    public static ActivityRechargeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and attachToRoot false, so the caller attaches the returned root.
     */
    public static ActivityRechargeBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityRechargeBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge, null, false, bindingComponent);
    }
    /**
     * Binds to an existing view from this layout rather than inflating a new one.
     */
    public static ActivityRechargeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRechargeBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityRechargeBinding)bind(bindingComponent, view, R.layout.activity_recharge);
    }
}
