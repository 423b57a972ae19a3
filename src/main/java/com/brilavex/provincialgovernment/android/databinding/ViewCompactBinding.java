/*
 * Declares the binding type for the view_compact layout. It exposes a message text view and two
 * action text views, cancel and ok. The static factories either inflate that layout or bind an
 * existing tree. The overloads without a component pass DataBindingUtil's default component to the
 * ones that take it, which forward the layout id and cast the result.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public abstract class ViewCompactBinding extends ViewDataBinding {
    /**
     * The implementation fills text from id text, cancel from tv_cancel and ok from tv_ok.
     */
    public final TextView text;
    public final TextView cancel;
    public final TextView ok;

    /**
     * Subclasses pass the three located views in this order; the fields are final once set.
     */
    protected ViewCompactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView text
        , TextView cancel
        , TextView ok
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
        this.cancel = cancel;
        this.ok = ok;
    }


    public static ViewCompactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewCompactBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only lends layout parameters; the cast requires view_compact
     * to map to this type.
     */
    public static ViewCompactBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewCompactBinding)DataBindingUtil.inflate(inflater, R.layout.view_compact, root, attachToRoot, bindingComponent);
    }
    public static ViewCompactBinding inflate(LayoutInflater inflater) {
        return ViewCompactBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewCompactBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent, layout parameters on the layout's root element are ignored.
        return (ViewCompactBinding)DataBindingUtil.inflate(inflater, R.layout.view_compact, null, false, bindingComponent);
    }
    public static ViewCompactBinding bind(View view) {
        return ViewCompactBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewCompactBinding bind(View view, DataBindingComponent bindingComponent) {
        // Wraps a view tree already inflated from view_compact rather than creating a new one.
        return (ViewCompactBinding)bind(bindingComponent, view, R.layout.view_compact);
    }

}
