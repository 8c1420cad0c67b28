/*
 * Binds a layout that is a single bare View with no ids, includes or variables, exposed as
 * EmptyCalendarBinding. The superclass receives no view references, so this class keeps the root
 * privately. Construction clears its tag and invalidates, and executeBindings only resets the
 * dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleViewBindingImpl extends EmptyCalendarBinding {

    /**
     * Starts with all bits set, so the binding reports pending work until its first run.
     */
    private long mDirtyFlags = -1;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The root view itself, found in slot 0; no other view is bound.
     */
    private final View mboundView;


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public SingleViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A single slot holds the root; with no includes or ids, nothing else is mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView = (android.view.View) bindings[0];
        // Clears the binding tag mapBindings used to locate this view.
        this.mboundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
