/*
 * Declares the recharge-history layout's binding, exposing its RecyclerView as recycler and an
 * MRefreshLayout as refreshLayout, both public final and set once. Inflate overloads end in
 * DataBindingUtil.inflate with R.layout.activity_recharge_history, and bind overloads end in
 * ViewDataBinding.bind with that id. Overloads without a DataBindingComponent use
 * DataBindingUtil's default, and each result is cast to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

public abstract class ActivityRechargeHistoryBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Views arrive already resolved; a subclass passes recycler first, then refreshLayout.
     */
    protected ActivityRechargeHistoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView recycler, com.brilavex.provincialgovernment.android.view.MRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
    }

    // views
    public final androidx.recyclerview.widget.RecyclerView recycler;
    public final com.brilavex.provincialgovernment.android.view.MRefreshLayout refreshLayout;

    public static ActivityRechargeHistoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true, the tree is added to root; with false, root only supplies layout
     * params.
     */
    public static ActivityRechargeHistoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityRechargeHistoryBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge_history, root, attachToRoot, bindingComponent);
    }
    public static ActivityRechargeHistoryBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a null parent and attachToRoot false, the returned root is detached.
     */
    public static ActivityRechargeHistoryBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityRechargeHistoryBinding)DataBindingUtil.inflate(inflater, R.layout.activity_recharge_history, null, false, bindingComponent);
    }
    public static ActivityRechargeHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Finds the binding for a view already inflated from this layout.
     */
    public static ActivityRechargeHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityRechargeHistoryBinding)bind(bindingComponent, view, R.layout.activity_recharge_history);
    }
}
