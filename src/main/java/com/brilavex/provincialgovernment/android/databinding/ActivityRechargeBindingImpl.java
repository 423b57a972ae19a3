/*
 * Concrete binding for the recharge layout. mapBindings fills a three-slot array with the root
 * LinearLayout at 0, recharge_pay at 1 and recharge_history at 2. The constructor hands slots 2
 * and 1 to the parent in its history-then-pay order and keeps the root privately. Rebind state is
 * one flag word under the instance lock, set by invalidateAll and cleared by executeBindings,
 * which updates no view.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recharge_pay, 1);
        sViewsWithIds.put(R.id.recharge_history, 2);
    }

    // views
    private final android.widget.LinearLayout rechargeContainer;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public ActivityRechargeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size 3 counts the root plus the two id-tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityRechargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // The root container has no public field, so it is kept here to clear its tag.
        this.rechargeContainer = (android.widget.LinearLayout) bindings[0];
        this.rechargeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts any id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock so that an invalidation arriving later is not lost.
            mDirtyFlags = 0;
        }
        // batch finished
        return;
    }
}
