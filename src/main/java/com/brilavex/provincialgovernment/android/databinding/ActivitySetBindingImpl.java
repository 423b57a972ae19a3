/*
 * Concrete binding for activity_set with no variables. Its static table gives each view id a slot
 * in the array that mapBindings fills from the inflated tree. The private constructor casts each
 * slot to its view type, passes the views to ActivitySetBinding in that class's parameter order,
 * and keeps the root NestedScrollView from slot 0 for itself. After tagging the root it calls
 * invalidateAll, and executeBindings only clears the dirty flag, since there is nothing to set.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

/**
 * Slot 0 is the root; the ids below take slots 1 to 18 in layout order.
 */
public class ActivitySetBindingImpl extends ActivitySetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These slot numbers and the bindings[] indices in the constructor form one scheme. For
        // example, R.id.bind_card_text maps to 4, and the first constructor argument,
        // bindCardText, is read from bindings[4]. Renumbering only one side gives views to the
        // wrong fields or fails a cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.change_pwd_text, 1);
        sViewsWithIds.put(R.id.bind_face_text, 2);
        sViewsWithIds.put(R.id.line_two, 3);
        sViewsWithIds.put(R.id.bind_card_text, 4);
        sViewsWithIds.put(R.id.line_three, 5);
        sViewsWithIds.put(R.id.recharge_layout, 6);
        sViewsWithIds.put(R.id.recharge_view_layout, 7);
        sViewsWithIds.put(R.id.personal_recharge_text, 8);
        sViewsWithIds.put(R.id.personal_data_text, 9);
        sViewsWithIds.put(R.id.switch_layout, 10);
        sViewsWithIds.put(R.id.switch_account_text, 11);
        sViewsWithIds.put(R.id.step_check_box, 12);
        sViewsWithIds.put(R.id.feedback_layout, 13);
        sViewsWithIds.put(R.id.version_code_text, 14);
        sViewsWithIds.put(R.id.compact_text, 15);
        sViewsWithIds.put(R.id.privacy_text, 16);
        sViewsWithIds.put(R.id.sdk_text, 17);
        sViewsWithIds.put(R.id.cancellation_text, 18);
    }

    // views
    private final androidx.core.widget.NestedScrollView scrollView;
    // pending rebind flags
    private long mDirtyFlags = -1L;

    public ActivitySetBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 is one root slot plus the 18 ids above; the size must stay greater than the largest
        // slot number, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivitySetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are tracked, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[13]
                , (View) bindings[5]
                , (View) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[17]
                , (android.widget.CheckBox) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[14]
        );
        // The root is kept privately as scrollView and is not among the base-class fields, so
        // callers reach it through getRoot().
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // invalidateAll sets the dirty bit and requests a rebind, so hasPendingBindings stays true
        // until the first executeBindings runs.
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
        // The snapshot is taken and cleared under the same lock invalidateAll uses. Its value is
        // not read afterwards because there are no expressions to evaluate.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        return;
    }
}
