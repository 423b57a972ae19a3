/*
 * Turns an inflated activity_register tree into a binding. The static table gives five view ids
 * their slots, mapBindings fills a six-entry array, and the constructor casts the slots into the
 * parent's fields. One dirty flag, read and written under the lock on this, is the only state:
 * invalidateAll sets it and asks for a rebind, while executeBindings clears it and updates no
 * views.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

/**
 * Slot 0 is the root; the ids below take slots 1 to 5 in layout order.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.org_edit, 1);
        sViewsWithIds.put(R.id.phone_edit, 2);
        sViewsWithIds.put(R.id.code_edit, 3);
        sViewsWithIds.put(R.id.code_button, 4);
        sViewsWithIds.put(R.id.next_button, 5);
    }

    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is slot 0 for the root plus the five ids, which is enough to reach next_button in slot
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are read in the parent's parameter order, not slot order: code_button 4,
        // code_edit 3, next_button 5, org_edit 1 and phone_edit 2.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (android.widget.Button) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[2]
        );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks a binding as pending from the start, so hasPendingBindings is true until the first
        // executeBindings.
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
        // No variables exist, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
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
            // Clearing inside the lock keeps an invalidateAll from another thread from being lost:
            // it either comes first and is consumed, or comes after and stays pending.
            mDirtyFlags = 0;
        }
        // batch finished
        return;
    }
}
