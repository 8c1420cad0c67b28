/*
 * Binds a panel layout rooted at a FrameLayout: mapBindings fills six slots, with the root at slot
 * 0 and five id-mapped views after it. The constructor passes those five, cast, to
 * PanelPositionBinding and keeps the root in rootLayout. No variables exist, so a rebind only
 * clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ColorPanelBindingImpl extends PanelPositionBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.dismissView, 1);
        sViewsWithIds.put(ViewIds.contentRoot, 2);
        sViewsWithIds.put(ViewIds.tvTitle, 3);
        sViewsWithIds.put(ViewIds.list, 4);
        sViewsWithIds.put(ViewIds.ivClose, 5);
    }

    public ColorPanelBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , sIncludes, sViewsWithIds));
    }
    private ColorPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments come in slot order 2, 1, 5, 4, 3, which is contentRoot, dismissView, ivClose,
        // list and tvTitle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.minovex.bussiness.color.panel.PanelPositionSwitchRecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, because it flags the binding and requests a
        // rebind that may run on a later frame.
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
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id by returning false, because the layout declares none.
        return false;
    }
}
