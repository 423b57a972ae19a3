/*
 * Binds the user agreement screen's view tree to typed fields. The public constructor walks the
 * inflated root once and collects the root LinearLayout and four id-tagged views into an array.
 * The private constructor then casts each slot into the superclass's fields. No data is bound, so
 * the only state is a dirty-flag word guarded by the instance lock: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package com.brilavex.provincialgovernment.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.R;

public class ActivityUserAgreementBindingImpl extends ActivityUserAgreementBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids take
        // slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 1);
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.check_box, 3);
        sViewsWithIds.put(R.id.btn_ok, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityUserAgreementBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 5 is the root plus the four ids above; mapBindings fills each slot with the
        // matching view found under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityUserAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order: slot 4 goes to the
        // button, 3 to the check box, 1 to the refresh layout and 2 to the web view; the 0
        // declares no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.CheckBox) bindings[3]
            , (com.brilavex.provincialgovernment.android.view.MRefreshLayout) bindings[1]
            , (com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once the view has been found; setRootTag then stores this
        // binding on the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there are no variables or observed fields to track
                // separately.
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
            // Clearing under the lock makes hasPendingBindings return false afterwards; no view
            // property is written here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
