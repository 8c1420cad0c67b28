/*
 * Binds a title bar over a list: a ConstraintLayout root kept here, plus four id-mapped views
 * handed to NavListBinding, namely the title frame, two CommonNavIcon buttons and the
 * RecyclerView. The layout binds no data, so invalidateAll and executeBindings only set and clear
 * dirtyFlags, which hasPendingBindings reports.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TitleRecyclerBindingImpl extends NavListBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.recycler_view, 1);
        viewIdMap.put(ViewIds.fl_title, 2);
        viewIdMap.put(ViewIds.iv_close, 3);
        viewIdMap.put(ViewIds.iv_share, 4);
    }

    private final ConstraintLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public TitleRecyclerBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Five slots: the four ids at 1 to 4, plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                includes, viewIdMap));
    }

    private TitleRecyclerBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // iv_close (slot 3) and iv_share (slot 4) are both CommonNavIcon, so swapping those
        // indices would compile and run but cross the two buttons; recycler_view is slot 1 yet
        // comes last.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[2]
                , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[3]
                , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass once the root carries this binding.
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
        // The layout declares no variables, so every id is rejected.
        return false;
    }
}
