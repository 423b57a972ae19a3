/*
 * Holds references to the eight views of activity_feedback, set once through the protected
 * constructor, and offers static inflate and bind entry points. Each overload without a component
 * uses DataBindingUtil's default one. Every result is cast to this type, so it relies on the
 * mapper returning a subclass for this layout.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the views of activity_feedback. No variables are declared.
 */
public abstract class ActivityFeedbackBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Subclasses pass the views in this order, which is alphabetical by field name. Swapping two
     * arguments of the same type, such as the two EditTexts, would still compile but bind the
     * wrong view.
     */
    protected ActivityFeedbackBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.Button okButton
            , android.widget.EditText phoneEdit
            , android.widget.TextView photoNumText
            , cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout photosLayout
            , android.widget.EditText textEdit
            , android.widget.TextView textNumText
            , android.widget.LinearLayout timeLayout
            , android.widget.TextView timeText) {
        // localFieldCount sizes the parent's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.okButton = okButton;
        this.phoneEdit = phoneEdit;
        this.photoNumText = photoNumText;
        this.photosLayout = photosLayout;
        this.textEdit = textEdit;
        this.textNumText = textNumText;
        this.timeLayout = timeLayout;
        this.timeText = timeText;
    }

    // views
    public final android.widget.Button okButton;
    public final android.widget.EditText phoneEdit;
    public final android.widget.TextView photoNumText;
    public final cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout photosLayout;
    public final android.widget.EditText textEdit;
    public final android.widget.TextView textNumText;
    public final android.widget.LinearLayout timeLayout;
    public final android.widget.TextView timeText;

    public static ActivityFeedbackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With root null, attachToRoot has no effect and the returned tree has no parent.
     */
    public static ActivityFeedbackBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityFeedbackBinding)DataBindingUtil.inflate(inflater, R.layout.activity_feedback, root, attachToRoot, bindingComponent);
    }
    public static ActivityFeedbackBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFeedbackBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Same as inflating with a null parent and attachToRoot false.
        return (ActivityFeedbackBinding)DataBindingUtil.inflate(inflater, R.layout.activity_feedback, null, false, bindingComponent);
    }
    public static ActivityFeedbackBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout id tells DataBindingUtil's mapper which binding to build for the view.
        return (ActivityFeedbackBinding)bind(bindingComponent, view, R.layout.activity_feedback);
    }
}
