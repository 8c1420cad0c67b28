/*
 * Binds a two-view layout, a CoordinatorLayout root and a LoadMoreRecyclerView, to
 * LoadMoreListBinding. mapBindings places the recycler in slot 1 by its id and the root in slot 0.
 * Both go to the parent, so no separate root field is kept. The constructor then clears the root's
 * tag, attaches the binding to it and calls invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.uikit.LoadMoreRecyclerView;

public class LoadMoreListBinding2 extends LoadMoreListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.recycler_view, 1);
    }

    public LoadMoreListBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private LoadMoreListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, passed up as the parent's coordinatorLayout field.
        super(bindingComponent, root, 0, (LoadMoreRecyclerView) bindings[1], (CoordinatorLayout) bindings[0]);

        // Clears the plain tag the root carried for mapBindings; setRootTag stores the binding
        // under a separate keyed tag.
        coordinatorLayout.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) return false;

        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        requestRebind();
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
