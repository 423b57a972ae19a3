/*
 * Concrete binding for the recharge-pay layout, which nests an item_recharge_money_custom include.
 * mapBindings fills a nine-slot array: the root scroll view at 0, the LinearLayout holding the
 * include at 1, the included binding at 2, and six id-tagged views at 3 to 8. The included binding
 * is local field 0, and invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each forward to it, so the pair acts as one unit. Dirty bit 0x1 marks a change reported by the
 * included binding and 0x2 a full invalidation; executeBindings clears both, then runs the
 * included binding.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.brilavex.provincialgovernment.android.R;

public class ActivityRechargePayBindingImpl extends ActivityRechargePayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 9 here must agree with the count given to mapBindings; the include sits inside
        // slot 1 and its binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1
                , new String[]{"item_recharge_money_custom"}
                , new int[]{2}
                , new int[]{R.layout.item_recharge_money_custom});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recharge_pay_list, 3);
        sViewsWithIds.put(R.id.recharge_pay_all, 4);
        sViewsWithIds.put(R.id.recharge_ccb, 5);
        sViewsWithIds.put(R.id.recharge_ali, 6);
        sViewsWithIds.put(R.id.recharge_wx, 7);
        sViewsWithIds.put(R.id.recharge_go, 8);
    }

    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    private final android.widget.LinearLayout rechargeLayout;
    // pending rebind flags; bit 0 tracks the included layout
    private long mDirtyFlags = -1L;


    public ActivityRechargePayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityRechargePayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field 0 for the included binding, the only id
        // onFieldChange handles.
        super(bindingComponent, root, 1
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.RadioButton) bindings[5]
                , (android.widget.Button) bindings[8]
                , (android.widget.RadioGroup) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.RadioButton) bindings[7]
                , (com.brilavex.provincialgovernment.android.databinding.ItemRechargeMoneyCustomBinding) bindings[2]
        );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rechargeLayout = (android.widget.LinearLayout) bindings[1];
        this.rechargeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, since a full invalidation covers any pending 0x1.
            mDirtyFlags = 0x2L;
        }
        customMoney.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The pair is pending when either this flag word or the included binding has work.
        if (customMoney.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding makes the included binding use the same lifecycle owner.
        customMoney.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewCustom((com.brilavex.provincialgovernment.android.databinding.ItemRechargeMoneyCustomBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewCustom(com.brilavex.provincialgovernment.android.databinding.ItemRechargeMoneyCustomBinding ViewCustom, int fieldId) {
        switch (fieldId) {
            case 0: {
                // fieldId 0 sets bit 0x1 and returns true, telling the caller a rebind is needed;
                // other ids are ignored.
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock before the included binding runs, so changes
        // raised while it runs set new flags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(customMoney);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
