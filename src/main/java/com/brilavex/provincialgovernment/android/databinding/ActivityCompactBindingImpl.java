/*
 * Concrete binding for activity_compact built on a six-slot array from mapBindings. The
 * LinearLayout root fills slot 0, and five id-mapped views fill slots 1 to 5. The constructor
 * passes them upward in parameter order and keeps the root privately. It then links the binding to
 * the root and calls invalidateAll. executeBindings later only clears the single dirty bit.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityCompactBindingImpl extends ActivityCompactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root has no superclass field, so it is kept here privately.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Ids and field names differ: R.id.refresh gets slot 1 and becomes refreshLayout, and
        // ll_bottom gets slot 3 and becomes bottomLayout.
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.refresh, 1);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.web_view, 2);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ll_bottom, 3);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_cancel, 4);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_ok, 5);
    }

    public ActivityCompactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCompactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slots 4, 5, 3, 1, 2 to match the superclass parameters; a cast that
        // disagrees with its slot's view fails at inflation.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.brilavex.provincialgovernment.android.view.MRefreshLayout) bindings[1]
            , (com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that located the root before setRootTag links this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit, since there is nothing to track separately.
                dirtyFlags = 0x1L;
        }
        // Only schedules the rebind; it does not run executeBindings in this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // True from construction until executeBindings clears the flags.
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
        // No local fields are observed, so no field change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock keeps a concurrent invalidateAll from being lost
            // between the steps.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
