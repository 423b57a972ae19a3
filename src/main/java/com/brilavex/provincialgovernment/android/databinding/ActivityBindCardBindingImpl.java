/*
 * Concrete binding for activity_bind_card. It maps five view ids to slots 1 to 5 of the array
 * filled by mapBindings, with the NestedScrollView root in slot 0. After the constructor assigns
 * the views, invalidateAll marks one dirty bit and schedules a rebind. The later executeBindings
 * only clears that bit.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityBindCardBindingImpl extends ActivityBindCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Kept privately because the root has no id in the table and the superclass exposes no field
     * for it.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.title, 1);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_card, 2);
        // For example, R.id.et_pwd gets slot 3, and bindings[3] is handed to the superclass as
        // etPwd.
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_pwd, 3);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_org, 4);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_next, 5);
    }

    public ActivityBindCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 covers the root in slot 0 plus slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBindCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order: etOrg is slot 4 yet comes third, so each cast
        // must follow the slot number.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag used to find the root before setRootTag links this binding to the root
        // view.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit suffices because there is nothing to bind apart from the whole layout.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings zeroes the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observed object exists, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together under the lock so a concurrent invalidateAll cannot be lost
            // between the two steps.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
