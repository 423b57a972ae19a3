/*
 * Connects the web screen's inflated view tree to the typed fields of ActivityWebBinding. The
 * public constructor gathers the root RelativeLayout plus three id-tagged views into an array, and
 * the private constructor casts each slot to its field. The layout binds no data. executeBindings
 * only consumes a lock-guarded dirty-flag word, which invalidateAll sets and hasPendingBindings
 * checks.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public class ActivityWebBindingImpl extends ActivityWebBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the refresh layout, web view and progress bar take slots
        // 1, 2 and 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 1);
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.progress, 3);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public ActivityWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, so slot 3 comes first as the
        // progress bar; the 0 declares no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (com.brilavex.provincialgovernment.android.view.MRefreshLayout) bindings[1]
            , (com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared after lookup, and setRootTag replaces it with a
        // reference to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings rather than running it inline, so the
        // flag set above stays visible to hasPendingBindings until then.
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
            // Resetting under the lock keeps a concurrent invalidateAll from being lost between
            // the read and the clear.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
