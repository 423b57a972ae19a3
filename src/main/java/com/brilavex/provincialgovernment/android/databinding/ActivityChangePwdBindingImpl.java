/*
 * Concrete binding for activity_change_pwd that fills a five-slot array through mapBindings. The
 * NestedScrollView root takes slot 0, and four id-mapped views take slots 1 to 4. The constructor
 * passes the views upward in parameter order, links the binding to the root and calls
 * invalidateAll. executeBindings then only clears the single dirty bit.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityChangePwdBindingImpl extends ActivityChangePwdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Kept privately because the root has no field in the superclass.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_pwd_old, 1);
        // R.id.et_pwd_1 gets slot 2 and becomes etPwd1, while et_pwd_old takes slot 1 and becomes
        // etPwdOld.
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_pwd_1, 2);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.et_pwd_2, 3);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_next, 4);
    }

    public ActivityChangePwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityChangePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run btnNext, etPwd1, etPwd2, etPwdOld, which is slots 4, 2, 3, 1; each cast
        // must follow its slot.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's locating tag before setRootTag ties this binding to the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit covers the layout, as there are no variables.
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Holds until executeBindings resets the flags to zero.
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
        // Zero local fields are observed, so no rebind is ever requested here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The shared flags are read and cleared under one lock so an invalidateAll from
            // another thread is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
