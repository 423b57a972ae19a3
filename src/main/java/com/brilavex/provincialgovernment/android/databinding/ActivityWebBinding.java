/*
 * Holds typed handles for the web screen layout (a progress bar, a refresh layout and a web view)
 * and the static entry points that create a binding for it. Each inflate or bind overload without
 * a component passes DataBindingUtil's default component to the overload that takes one. That
 * overload hands the activity_web layout id to DataBindingUtil or to ViewDataBinding and casts the
 * result to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.brilavex.provincialgovernment.android.view.MRefreshLayout;

public abstract class ActivityWebBinding extends ViewDataBinding {
    public final ProgressBar progress;
    public final MRefreshLayout refresh;
    public final DWebView webView;

    /**
     * Subclasses pass the views they located; because the fields are final, each handle stays
     * fixed for the life of the binding.
     */
    protected ActivityWebBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progress
        , MRefreshLayout refresh
        , DWebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progress = progress;
        this.refresh = refresh;
        this.webView = webView;
    }


    public static ActivityWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ActivityWebBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, a non-null root only supplies layout parameters for the inflated
     * view; the cast assumes activity_web maps to this binding type.
     */
    public static ActivityWebBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityWebBinding)DataBindingUtil.inflate(inflater, R.layout.activity_web, root, attachToRoot, bindingComponent);
    }
    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        return ActivityWebBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWebBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, layout parameters declared on the layout's root element are not applied.
        return (ActivityWebBinding)DataBindingUtil.inflate(inflater, R.layout.activity_web, null, false, bindingComponent);
    }
    public static ActivityWebBinding bind(View view) {
        return ActivityWebBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWebBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binds to an existing view tree inflated from activity_web instead of inflating a new
        // one.
        return (ActivityWebBinding)bind(bindingComponent, view, R.layout.activity_web);
    }

}
