/*
 * Fills the abstract binding's view fields by walking the layout's tree once. sViewsWithIds gives
 * each view id a slot in an array of 13, mapBindings fills the slots from root, and the private
 * constructor passes the slots on in the parent's parameter order. Slot 0 is the root
 * LinearLayout. The dirty flag follows the binding framework's rebind cycle, but there are no
 * expressions to evaluate, so a rebind only clears it.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete binding for activity_edit_personal_data. It has no variables or observed fields.
 */
public class ActivityEditPersonalDataBindingImpl extends ActivityEditPersonalDataBinding {

    /**
     * There are no included layouts, so null is handed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Table from view id to slot, shared by all instances.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout rootView;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 holds the root.
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ll_first_step, 1);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.rg_sex, 2);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.tv_height, 3);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ruler_height, 4);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.tv_weight, 5);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ruler_weight, 6);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_next, 7);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ll_second_step, 8);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.date_picker, 9);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.iv_motion, 10);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.rg_motion, 11);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.btn_submit, 12);
    }

    public ActivityEditPersonalDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root's slot plus twelve id slots, which covers the highest slot, 12. A smaller
        // count would leave later views out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityEditPersonalDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index is its id's slot above, not its parameter position.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[12]
            , (android.widget.DatePicker) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.RadioGroup) bindings[2]
            , (com.brilavex.provincialgovernment.android.view.RulerView) bindings[4]
            , (com.brilavex.provincialgovernment.android.view.RulerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // The root needs no id; mapBindings places it at slot 0.
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        // Stores this binding on root, so a later bind on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which later reaches executeBindings and
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0 is the only flag, and it stands for a full rebind.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings has run.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variable as set while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the same lock that invalidateAll takes, so a flag set
        // after this point survives for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
