/*
 * Declares the binding type for the custom recharge-amount item layout, exposing its one input
 * field as editText. The static factories either inflate item_recharge_money_custom or bind an
 * existing view tree. The variants without a component pass DataBindingUtil's default component to
 * the ones that take it, which forward the layout id and cast the result to this type.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public abstract class ItemRechargeMoneyCustomBinding extends ViewDataBinding {
    /**
     * Filled by the implementation from the view whose id is text, not editText.
     */
    public final EditText editText;

    /**
     * The field is final, so the handle set here cannot be swapped later.
     */
    protected ItemRechargeMoneyCustomBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , EditText editText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
    }


    public static ItemRechargeMoneyCustomBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ItemRechargeMoneyCustomBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot false, root only supplies layout parameters; with true, the item is added
     * to root as it is inflated.
     */
    public static ItemRechargeMoneyCustomBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemRechargeMoneyCustomBinding)DataBindingUtil.inflate(inflater, R.layout.item_recharge_money_custom, root, attachToRoot, bindingComponent);
    }
    public static ItemRechargeMoneyCustomBinding inflate(LayoutInflater inflater) {
        return ItemRechargeMoneyCustomBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemRechargeMoneyCustomBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent, the layout's root layout parameters are not applied, so a list or
        // container must set them.
        return (ItemRechargeMoneyCustomBinding)DataBindingUtil.inflate(inflater, R.layout.item_recharge_money_custom, null, false, bindingComponent);
    }
    public static ItemRechargeMoneyCustomBinding bind(View view) {
        return ItemRechargeMoneyCustomBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemRechargeMoneyCustomBinding bind(View view, DataBindingComponent bindingComponent) {
        // Reuses an already inflated item view, for example one being recycled, instead of
        // inflating again.
        return (ItemRechargeMoneyCustomBinding)bind(bindingComponent, view, R.layout.item_recharge_money_custom);
    }

}
