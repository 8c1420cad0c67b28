/*
 * Binds a loading layout: a FrameLayout root kept here, and three id-mapped views given to
 * ItemBinding, namely a text view, a LinearLayoutCompat container and an image view. No variables
 * or observed fields exist, so each rebind only clears dirtyFlags after invalidateAll has set it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LoadingBindingImpl extends ItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.loadingRoot, 1);
        viewIdMap.put(ViewIds.progressbar, 2);
        viewIdMap.put(ViewIds.loading_desc, 3);
    }

    private final FrameLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public LoadingBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Length 4: loadingRoot, progressbar and loading_desc sit at slots 1 to 3, and the root is
        // at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                includes, viewIdMap));
    }

    private LoadingBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are passed in the superclass's order: loading_desc is slot 3 and comes first as
        // AppCompatTextView, and progressbar is slot 2 and is cast to AppCompatImageView.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so hasPendingBindings stays true until it runs.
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
        // Refuses every variable id, since the layout declares none.
        return false;
    }
}
