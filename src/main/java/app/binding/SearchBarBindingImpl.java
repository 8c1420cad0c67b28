/*
 * Binds a search bar layout made of several root views, with no id map. mapBindings fills four
 * slots from the roots, and the views become the edit field, clear icon, search icon and cancel
 * text of SearchEditBaseBinding. Tags on all four are cleared and the root array is tagged with
 * this binding. The rebind cycle only toggles one dirty flag, because nothing is bound to data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchBarBindingImpl extends SearchEditBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public SearchBarBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // Four slots, 0 to 3. With no id map and no includes, every view comes from the roots.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private SearchBarBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // roots must be non-empty, because root[0] becomes the base root. Slot 0 is passed third
        // and slot 1 first, following the superclass order.
        super(bindingComponent, root[0], 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.edtName.setTag(null);
        this.imgClearName.setTag(null);
        this.imgSearchName.setTag(null);
        this.tvCancel.setTag(null);
        // The whole roots array is tagged, so the binding can be found from any of its roots.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * Only clears the flag, since there is nothing to write into the views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
