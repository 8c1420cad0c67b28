/*
 * Binds a theme list screen whose root is a TouchLayoutGroup and which includes another layout
 * with its own binding. mapBindings fills five slots, building the included ImageOverlayBinding at
 * slot 1, and the constructor registers that child with setContainedBinding. From then on,
 * invalidateAll, hasPendingBindings and executeBindings each also act on the child, so the parent
 * rebinds and reports pending work for both.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;
import app.res.ViewIds;

public class ThemeListBindingImpl extends CollectListBinding  {

    /**
     * Sized to match the five binding slots.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    static {
        // the root view includes the theme background layout at binding index 1
        sIncludes.setIncludes(0, new String[] {"theme_bg_view"}, new int[] {1}, new int[] {LayoutRes.theme_bg_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.cl_title, 2);
        sViewsWithIds.put(ViewIds.recycler_view, 3);
        sViewsWithIds.put(ViewIds.loadStatus, 4);
    }

    public ThemeListBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5
                , sIncludes, sViewsWithIds));
    }
    private ThemeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 rather than 0, matching the one included child binding.
        super(bindingComponent, root, 1
            , (com.minovex.bussiness.common.ui.title.SingleBackTitleBar) bindings[2]
            , (com.minovex.bussiness.common.ui.LoadStatusView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (app.binding.ImageOverlayBinding) bindings[1]
            , (com.minovex.bussiness.collect.ui.TouchLayoutGroup) bindings[0]
            );
        setContainedBinding(this.header);
        this.group.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the header binding has any.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Uses 0x2 rather than 0x1, and either way any nonzero value counts as pending.
                dirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the header's bindings after the parent's flags are cleared, outside the lock.
        executeBindingsOn(header);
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
