/*
 * Binds layout activity_collect_preview to the six views of CollectPreviewBinding. mapBindings
 * fills seven slots, two through view ids and the rest through binding tags. The layout has no
 * variables, so a rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout activity_collect_preview: the views of CollectPreviewBinding, found by id or by their binding tag.
 */
public class ActivityCollectPreviewBinding extends CollectPreviewBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // image_view fills slot 2 and ivClose fills slot 3, matching the imageView and ivClose
        // arguments of the super constructor.
        sViewsWithIds.put(ViewIds.image_view, 2);
        sViewsWithIds.put(ViewIds.ivClose, 3);
    }
    private long mDirtyFlags = -1L;

    public ActivityCollectPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 and the six views at 1 to 6, in argument order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityCollectPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[3]
            , (com.minovex.bussiness.collect.ui.CollectPreviewImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.view.TextureView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        // Only slots 0, 1, 4, 5 and 6 carried binding tags, so only those are cleared above before
        // the root is tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to push into the views; clearing the flag just ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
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
