/*
 * Concrete activity_base binding that finds the layout's views once and tracks a single dirty bit
 * for rebinding. A static table gives each view id a slot in the array that mapBindings fills
 * while walking the inflated tree. The constructor passes those slots to the superclass in its
 * parameter order. The constructor then calls invalidateAll, which marks the binding dirty and
 * schedules a pass. executeBindings later clears the flags without writing to any view.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityBaseBindingImpl extends ActivityBaseBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is absent from this table because the root view fills it, so the ids use slots 1 to
     * 12.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // combined state variables
    private long dirtyFlags = -1;


    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ll_root, 1);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.tool_bar, 2);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.tool_bar_back, 3);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.tool_bar_title, 4);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.tool_bar_view, 5);
        // For example, R.id.container gets slot 6, and bindings[6] becomes the container field in
        // the constructor below.
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.container, 6);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ll_error_refresh, 7);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.img_err, 8);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.text_err_title, 9);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.text_err, 10);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.ll_progress_bar, 11);
        sViewsWithIds.put(com.brilavex.provincialgovernment.android.R.id.img_progress, 12);
    }

    public ActivityBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 13 must stay one above the highest slot in sViewsWithIds, or the view in
        // that slot would not fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so each cast must match
        // the type of the view in its slot or inflation fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the root's plain tag, which was used to locate it; setRootTag then links this
        // binding to the root so later lookups return it.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Guarantees a first executeBindings pass for a freshly built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit is enough because there are no separate variables to track.
                dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Holds from construction until executeBindings resets the flags to zero.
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
        // The local field count is 0, so no observed object exists whose change could ask for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock keeps an invalidateAll from another thread from
            // being lost between the two steps.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
