/*
 * Casts an inflated activity_get_id_pic tree into the parent's fields. A static table gives five
 * view ids slots 1 to 5, mapBindings fills a six-entry array, and the private constructor reads
 * each field's view from its slot. A single dirty flag, guarded by the lock on this, is the only
 * state: invalidateAll sets it and asks for a rebind, and executeBindings clears it.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete binding for activity_get_id_pic. It has no variables or observed fields.
 */
public class ActivityGetIdPicBindingImpl extends ActivityGetIdPicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.core.widget.NestedScrollView rootView;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;
        // The slot numbers here must match the indexes the private constructor reads, so moving an
        // id means changing both.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_name, 1);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_num, 2);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_start, 3);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.iv_face, 4);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_next, 5);
    }

    public ActivityGetIdPicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers the root in slot 0 plus the five ids; a smaller count could not hold btn_next
        // in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityGetIdPicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index is its id's slot above, not its parameter position.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        // The cast requires the layout's root to be a NestedScrollView.
        this.rootView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are declared, so the value is ignored and true comes back for any id.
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
            // The this. qualifier is needed because the local of the same name shadows the field.
            // Without it the field would stay nonzero and hasPendingBindings would keep returning
            // true.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
