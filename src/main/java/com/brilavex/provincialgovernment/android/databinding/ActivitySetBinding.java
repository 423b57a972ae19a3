/*
 * Typed handle on the activity_set screen. Eighteen public final fields expose the layout's rows,
 * dividers, check box and text views by name, so callers can set text and click listeners without
 * findViewById. Every inflate and bind factory passes R.layout.activity_set to DataBindingUtil and
 * casts the binding it builds for that layout; the overloads without a component use the default
 * one. The constructor only stores the views the subclass hands it, in its parameter order, so
 * that order and the subclass's argument order must change together.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.brilavex.provincialgovernment.android.R;

/**
 * Exposes the rows of activity_set. No variables are declared.
 */
public abstract class ActivitySetBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Parameters follow the alphabetical order of the field names, not layout order.
     * ActivitySetBindingImpl passes bindings[] entries by position, so a new view needs a
     * parameter here and a cast at the same position there.
     */
    protected ActivitySetBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.TextView bindCardText
            , android.widget.TextView bindFaceText
            , android.widget.TextView cancellationText
            , android.widget.TextView changePwdText
            , android.widget.TextView compactText
            , android.widget.LinearLayout feedbackLayout
            , View lineThree
            , View lineTwo
            , android.widget.TextView personalDataText
            , android.widget.TextView personalRechargeText
            , android.widget.TextView privacyText
            , android.widget.LinearLayout rechargeLayout
            , android.widget.LinearLayout rechargeViewLayout
            , android.widget.TextView sdkText
            , android.widget.CheckBox stepCheckBox
            , android.widget.TextView switchAccountText
            , android.widget.LinearLayout switchLayout
            , android.widget.TextView versionCodeText) {
        super(bindingComponent, root, localFieldCount);
        this.bindCardText = bindCardText;
        this.bindFaceText = bindFaceText;
        this.cancellationText = cancellationText;
        this.changePwdText = changePwdText;
        this.compactText = compactText;
        this.feedbackLayout = feedbackLayout;
        this.lineThree = lineThree;
        this.lineTwo = lineTwo;
        this.personalDataText = personalDataText;
        this.personalRechargeText = personalRechargeText;
        this.privacyText = privacyText;
        this.rechargeLayout = rechargeLayout;
        this.rechargeViewLayout = rechargeViewLayout;
        this.sdkText = sdkText;
        this.stepCheckBox = stepCheckBox;
        this.switchAccountText = switchAccountText;
        this.switchLayout = switchLayout;
        this.versionCodeText = versionCodeText;
    }

    // views
    public final android.widget.TextView bindCardText;
    public final android.widget.TextView bindFaceText;
    public final android.widget.TextView cancellationText;
    public final android.widget.TextView changePwdText;
    public final android.widget.TextView compactText;
    public final android.widget.LinearLayout feedbackLayout;
    /**
     * lineThree and lineTwo are typed as plain View, so without a cast only View methods such as
     * setVisibility apply to them.
     */
    public final View lineThree;
    public final View lineTwo;
    public final android.widget.TextView personalDataText;
    public final android.widget.TextView personalRechargeText;
    public final android.widget.TextView privacyText;
    public final android.widget.LinearLayout rechargeLayout;
    public final android.widget.LinearLayout rechargeViewLayout;
    public final android.widget.TextView sdkText;
    /**
     * stepCheckBox is the only CheckBox here. No variable feeds its checked state, so any listener
     * or initial value has to be set by the caller.
     */
    public final android.widget.CheckBox stepCheckBox;
    public final android.widget.TextView switchAccountText;
    public final android.widget.LinearLayout switchLayout;
    public final android.widget.TextView versionCodeText;

    public static ActivitySetBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySetBinding)DataBindingUtil.inflate(inflater, R.layout.activity_set, root, attachToRoot, bindingComponent);
    }
    public static ActivitySetBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns a detached root, and layout_* attributes
        // on the root are not applied because there is no parent to interpret them.
        return (ActivitySetBinding)DataBindingUtil.inflate(inflater, R.layout.activity_set, null, false, bindingComponent);
    }
    public static ActivitySetBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySetBinding bind(View view, DataBindingComponent bindingComponent) {
        return (ActivitySetBinding)bind(bindingComponent, view, R.layout.activity_set);
    }
}
