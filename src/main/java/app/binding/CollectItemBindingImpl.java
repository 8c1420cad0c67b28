/*
 * Binds a collect item layout whose root is a ConstraintLayout: mapBindings fills eleven slots,
 * slot 0 with the root and slots 1 to 10 from the id table. The constructor passes slots 1 to 10
 * to CollectItemBinding and keeps the root in rootLayout. The layout has no variables, so
 * rebinding only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CollectItemBindingImpl extends CollectItemBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Kept here rather than in the parent, since the parent constructor takes only the ten
     * id-mapped views.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.bg, 1);
        sViewsWithIds.put(ViewIds.tv_topic_title, 2);
        sViewsWithIds.put(ViewIds.img_root, 3);
        sViewsWithIds.put(ViewIds.iv_select, 4);
        sViewsWithIds.put(ViewIds.iv_thumb, 5);
        sViewsWithIds.put(ViewIds.group_select, 6);
        sViewsWithIds.put(ViewIds.iv_icon, 7);
        sViewsWithIds.put(ViewIds.iv_white_select, 8);
        sViewsWithIds.put(ViewIds.iv_shadow, 9);
        sViewsWithIds.put(ViewIds.tv_sub_topic_title, 10);
    }

    public CollectItemBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11
                , sIncludes, sViewsWithIds));
    }
    private CollectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the layout's view types, not the id names: iv_icon (slot 7) must be a
        // CollectSelectView, iv_thumb (slot 5) a CollectPreviewImageView, and bg, iv_select and
        // iv_shadow (slots 1, 4, 9) ShapeableImageViews.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.minovex.bussiness.collect.ui.CollectSelectView) bindings[7]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[9]
            , (com.minovex.bussiness.collect.ui.CollectPreviewImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done, and setRootTag then links this binding to
        // the root.
        this.rootLayout.setTag(null);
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
        // Clears all flags under the lock, and with nothing to bind that is the whole rebind.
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
        return false;
    }
}
