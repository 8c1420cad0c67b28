/*
 * Binds a layout whose only bound view is its FrameLayout root: there is no id map, so mapBindings
 * fills a single slot and the superclass receives no views. The rebind cycle just clears
 * dirtyFlags after invalidateAll sets it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleFrameBindingImpl extends SingleFrameBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * A null id map means no child view is looked up; only the tagged root is collected.
     */
    private static final SparseIntArray viewIdMap = null;

    private final FrameLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public SingleFrameBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Length 1 holds the root alone, at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
                includes, viewIdMap));
    }

    private SingleFrameBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, leaving hasPendingBindings true until executeBindings clears the
        // flag.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so any id is turned away.
        return false;
    }
}
