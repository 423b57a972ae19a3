/*
 * Declares the recharge-pay layout's binding. It holds three radio buttons, a RadioGroup, a
 * RecyclerView and a Button, plus the binding of an included item_recharge_money_custom layout as
 * customMoney. The constructor stores all of them and registers customMoney as a contained
 * binding, so this binding becomes its container. Inflate overloads end in DataBindingUtil.inflate
 * with R.layout.activity_recharge_pay, and bind overloads end in ViewDataBinding.bind with that
 * id, using DataBindingUtil's default component when none is passed.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

public abstract class ActivityRechargePayBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Views come in the order listed here, with customMoney last, and a subclass must pass them
     * the same way.
     */
    protected ActivityRechargePayBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.RadioButton aliRadio, android.widget.RadioButton ccbRadio, android.widget.Button goButton, android.widget.RadioGroup payAllGroup, androidx.recyclerview.widget.RecyclerView payListRecycler, android.widget.RadioButton wxRadio, com.brilavex.provincialgovernment.android.databinding.ItemRechargeMoneyCustomBinding customMoney) {
        super(bindingComponent, root, localFieldCount);
        this.aliRadio = aliRadio;
        this.ccbRadio = ccbRadio;
        this.goButton = goButton;
        this.payAllGroup = payAllGroup;
        this.payListRecycler = payListRecycler;
        this.wxRadio = wxRadio;
        this.customMoney = customMoney;
        // This must follow the assignment above; it ties the included binding to this one, so the
        // included binding's rebind requests are routed here.
        setContainedBinding(this.customMoney);
    }

    // views
    public final android.widget.RadioButton aliRadio;
    public final android.widget.RadioButton ccbRadio;
    public final android.widget.Button goButton;
    public final android.widget.RadioGroup payAllGroup;
    public final androidx.recyclerview.widget.RecyclerView payListRecycler;
    public final android.widget.RadioButton wxRadio;
    // included layout
    public final com.brilavex.provincialgovernment.android.databinding.ItemRechargeMoneyCustomBinding customMoney;

    public static ActivityRechargePayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRechargePayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityRechargePayBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge_pay, root, attachToRoot, bindingComponent);
    }
    public static ActivityRechargePayBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With no parent and attachToRoot false, the root comes back detached.
     */
    public static ActivityRechargePayBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityRechargePayBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge_pay, null, false, bindingComponent);
    }
    public static ActivityRechargePayBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityRechargePayBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityRechargePayBinding)bind(bindingComponent, view, R.layout.activity_recharge_pay);
    }
}
