/*
 * Declares the binding type for the view_date_picker layout. It exposes a date picker and a time
 * picker as final fields. The static factories either inflate that layout or bind an existing view
 * tree. The overloads without a component pass DataBindingUtil's default component to the ones
 * that take it, and those pass the layout id on and cast the result to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public abstract class ViewDatePickerBinding extends ViewDataBinding {
    /**
     * The implementation fills datePicker from id view_date and timePicker from id view_time.
     */
    public final DatePicker datePicker;
    public final TimePicker timePicker;

    /**
     * Subclasses pass both pickers in this order; each field is final once assigned.
     */
    protected ViewDatePickerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , DatePicker datePicker
        , TimePicker timePicker
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.datePicker = datePicker;
        this.timePicker = timePicker;
    }


    public static ViewDatePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDatePickerBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewDatePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters, which suits a dialog that
        // attaches the view itself.
        return (ViewDatePickerBinding)DataBindingUtil.inflate(inflater, R.layout.view_date_picker, root, attachToRoot, bindingComponent);
    }
    public static ViewDatePickerBinding inflate(LayoutInflater inflater) {
        return ViewDatePickerBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewDatePickerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, layout parameters declared on the layout's root element are not applied.
        return (ViewDatePickerBinding)DataBindingUtil.inflate(inflater, R.layout.view_date_picker, null, false, bindingComponent);
    }
    public static ViewDatePickerBinding bind(View view) {
        return ViewDatePickerBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewDatePickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binds a tree already inflated from view_date_picker; the layout id picks the binding
        // type.
        return (ViewDatePickerBinding)bind(bindingComponent, view, R.layout.view_date_picker);
    }

}
