/*
 * Finds a three-view layout by binding tags alone and passes a FrameLayout and a
 * TemplateNormalView to TemplateNormalBinding. It then clears all three tags and links the root to
 * this binding. The dirty flag is the only state: invalidateAll sets it and schedules a rebind,
 * and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout item_template_normal: the views of TemplateNormalBinding, found by id or by their binding tag.
 */
public class TemplateContentBindingImpl extends TemplateNormalBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    public TemplateContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots 0, 1 and 2. With the empty id table each must carry a binding tag, or its setTag
        // call meets null and throws.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private TemplateContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.minovex.bussiness.preview.share.template.view.TemplateNormalView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        setRootTag(root);
        // Forces a pending state so the binding runs once after creation.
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
