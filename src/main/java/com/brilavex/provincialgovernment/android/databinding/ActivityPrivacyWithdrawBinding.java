/*
 * Declares the privacy-withdraw layout's binding, exposing its RecyclerView and MRefreshLayout as
 * public final fields assigned once in the constructor. Inflate overloads route to
 * DataBindingUtil.inflate with R.layout.activity_privacy_withdraw, and bind overloads route to
 * ViewDataBinding.bind with the same id. Any overload lacking a DataBindingComponent supplies
 * DataBindingUtil's default. The returned binding is cast to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

public abstract class ActivityPrivacyWithdrawBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Receives views already resolved by the subclass; localFieldCount is the number of observable
     * fields the subclass tracks.
     */
    protected ActivityPrivacyWithdrawBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView, com.brilavex.provincialgovernment.android.view.MRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.brilavex.provincialgovernment.android.view.MRefreshLayout refreshLayout;

    public static ActivityPrivacyWithdrawBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
     * layout params.
     */
    public static ActivityPrivacyWithdrawBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPrivacyWithdrawBinding)DataBindingUtil.inflate(inflater, R.layout.activity_privacy_withdraw, root, attachToRoot, bindingComponent);
    }
    public static ActivityPrivacyWithdrawBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPrivacyWithdrawBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityPrivacyWithdrawBinding)DataBindingUtil.inflate(inflater, R.layout.activity_privacy_withdraw, null, false, bindingComponent);
    }
    public static ActivityPrivacyWithdrawBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for a view already inflated from this layout.
     */
    public static ActivityPrivacyWithdrawBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityPrivacyWithdrawBinding)bind(bindingComponent, view, R.layout.activity_privacy_withdraw);
    }
}
