/*
 * Typed handle on the activity_select_location layout. Every inflate and bind factory hands the
 * layout id to DataBindingUtil, which builds the concrete binding registered for that layout; the
 * result is cast to this type. The overloads without a component fill in the default one. Callers
 * then reach the list through recyclerView instead of looking it up by id.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the root RecyclerView of activity_select_location.
 */
public abstract class ActivitySelectLocationBinding extends androidx.databinding.ViewDataBinding {

    /**
     * localFieldCount goes straight to the base class; the subclass passes 0 because nothing in
     * this layout is observed.
     */
    protected ActivitySelectLocationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public static ActivitySelectLocationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySelectLocationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySelectLocationBinding)DataBindingUtil.inflate(inflater, R.layout.activity_select_location, root, attachToRoot, bindingComponent);
    }
    public static ActivitySelectLocationBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySelectLocationBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The parent is null and attachToRoot is false, so the root comes back detached and the
        // caller must add it to a window or parent.
        return (ActivitySelectLocationBinding)DataBindingUtil.inflate(inflater, R.layout.activity_select_location, null, false, bindingComponent);
    }
    public static ActivitySelectLocationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySelectLocationBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivitySelectLocationBinding)bind(bindingComponent, view, R.layout.activity_select_location);
    }
}
