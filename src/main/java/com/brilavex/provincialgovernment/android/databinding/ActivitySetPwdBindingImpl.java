/*
 * Concrete binding for activity_set_pwd with no variables. mapBindings fills a five-slot array
 * from the view tree using the id table below. The constructor casts slots 1 to 4 to the form's
 * views for the base class, keeps the root NestedScrollView from slot 0, tags the root and
 * schedules a first rebind. That rebind does nothing but clear the dirty flag.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

/**
 * Slot 0 is the root; the ids below take slots 1 to 4 in layout order.
 */
public class ActivitySetPwdBindingImpl extends ActivitySetPwdBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Worked mapping: R.id.btn_submit goes to slot 4, and the constructor's first argument,
        // btnSubmit, is read from bindings[4]. These numbers and the constructor indices must
        // change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_org, 1);
        sViewsWithIds.put(R.id.et_pwd, 2);
        sViewsWithIds.put(R.id.et_pwd_confirm, 3);
        sViewsWithIds.put(R.id.btn_submit, 4);
    }

    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public ActivitySetPwdBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is one root slot plus the four ids, and must stay greater than the largest slot
        // number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivitySetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // The layout's binding tag is no longer needed once mapBindings has read it, so clearing
        // it frees the root's tag.
        this.scrollView.setTag(null);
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
            // Any nonzero flag counts as pending, including the initial -1 set before
            // invalidateAll runs.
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
            mDirtyFlags = 0;
        }
        // batch finished
        return;
    }
}
