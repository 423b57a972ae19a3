/*
 * Declares the personal-data layout's binding, with its single RecyclerView as a public final
 * field fixed at construction. Each inflate overload ends in DataBindingUtil.inflate with
 * R.layout.activity_personal_data, and each bind overload ends in ViewDataBinding.bind with the
 * same id. Overloads without a DataBindingComponent pass DataBindingUtil's default. Results are
 * cast to this type, so the layout must resolve to one of its subclasses.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

public abstract class ActivityPersonalDataBinding extends androidx.databinding.ViewDataBinding {

    protected ActivityPersonalDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public static ActivityPersonalDataBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPersonalDataBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPersonalDataBinding)DataBindingUtil.inflate(inflater, R.layout.activity_personal_data, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached and carries
     * no parent layout params.
     */
    public static ActivityPersonalDataBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPersonalDataBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return (ActivityPersonalDataBinding)DataBindingUtil.inflate(inflater, R.layout.activity_personal_data, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static ActivityPersonalDataBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPersonalDataBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivityPersonalDataBinding)bind(bindingComponent, view, R.layout.activity_personal_data);
    }
}
