/*
 * Concrete binding for activity_select_location with no variables, so its rebind cycle only clears
 * a dirty flag. The constructor maps the view tree into one slot, hands the RecyclerView to the
 * base class, tags the root and calls invalidateAll. invalidateAll marks the binding dirty and
 * schedules executeBindings. That pass resets mDirtyFlags to 0, after which hasPendingBindings
 * reports false.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The layout has no ids to look up, so the only bound view is the root RecyclerView in slot 0.
 */
public class ActivitySelectLocationBindingImpl extends ActivitySelectLocationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // pending rebind flags
    private long mDirtyFlags = -1L;

    public ActivitySelectLocationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of length 1; with no id table, slot 0, the root, is the only
        // entry this class reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ActivitySelectLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[0]
        );
        // mapBindings reads the layout's binding tag from this view; clearing it afterwards leaves
        // the view's tag free for other use.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value means a rebind is pending; the field starts at -1, so the binding
            // already counts as dirty before this runs.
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
            // The flag is read and cleared under the same lock as invalidateAll, so a concurrent
            // invalidation either lands before this snapshot or marks the binding dirty again for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        return;
    }
}
