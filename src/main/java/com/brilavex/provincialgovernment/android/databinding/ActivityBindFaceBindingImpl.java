/*
 * Concrete binding for activity_bind_face that fills a four-slot array through mapBindings. The
 * NestedScrollView root takes slot 0, and three id-mapped views take slots 1 to 3. The constructor
 * hands the views upward, links itself to the root and calls invalidateAll. executeBindings later
 * just clears the single dirty bit.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityBindFaceBindingImpl extends ActivityBindFaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root has no public field in the superclass, so it is kept here privately.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // R.id.iv_face gets slot 1, and bindings[1] becomes the faceImage field, so field and id
        // names differ here.
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.iv_face, 1);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_start, 2);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_next, 3);
    }

    public ActivityBindFaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBindFaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btnNext sits in slot 3 but is the first argument, so each cast must follow slot numbers,
        // not argument position.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Removes the tag that located the root; setRootTag then makes the root point back to this
        // binding.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit, because no variables exist to track one by one.
                dirtyFlags = 0x1L;
        }
        // Only schedules the rebind; executeBindings runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has reset the flags.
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
        // No local fields are observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the copy and resetting the flags under one lock keeps a concurrent
            // invalidateAll from being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
