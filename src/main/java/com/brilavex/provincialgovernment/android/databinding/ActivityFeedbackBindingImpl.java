/*
 * Turns an inflated activity_feedback tree into a binding. A static table gives each view id a
 * slot, mapBindings fills a nine-entry array from the tree, and the private constructor casts
 * those slots into the parent's view fields. The dirty flag is the only state: invalidateAll sets
 * it and requests a rebind, executeBindings clears it without touching any view, and
 * hasPendingBindings reports it.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

/**
 * Slot 0 is the root; the ids below take slots 1 to 8 in layout order.
 */
public class ActivityFeedbackBindingImpl extends ActivityFeedbackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Keys are view ids and values are array slots; the highest slot, 8, is why mapBindings
        // below is asked for nine entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_edit, 1);
        sViewsWithIds.put(R.id.text_num_text, 2);
        sViewsWithIds.put(R.id.photo_num_text, 3);
        sViewsWithIds.put(R.id.photos_layout, 4);
        sViewsWithIds.put(R.id.time_layout, 5);
        sViewsWithIds.put(R.id.time_text, 6);
        sViewsWithIds.put(R.id.phone_edit, 7);
        sViewsWithIds.put(R.id.ok_button, 8);
    }

    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the id names' alphabetical order: ok_button from slot 8 comes first,
        // then phone_edit from 7, through to time_text from 6. A view whose class differs from its
        // cast, such as photos_layout not being a BGASortableNinePhotoLayout, throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[8]
                , (android.widget.EditText) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout) bindings[4]
                , (android.widget.EditText) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 replaces the initial -1, which has every bit set; both values are nonzero, and
            // that is all hasPendingBindings tests.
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
            // Reading and clearing under one lock means an invalidateAll on another thread lands
            // either before, and is consumed here, or after, and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        return;
    }
}
