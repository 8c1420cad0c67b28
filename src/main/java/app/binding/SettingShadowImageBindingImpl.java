/*
 * Binds a two-view layout whose views are both found by binding tag, because the id table stays
 * empty, and passes the second view to ShadowImageBinding as a SettingShadowImageView. The public
 * constructor maps the view tree. The private one hands the view on, clears the tags and flags a
 * rebind. The dirty-flag methods only track whether a rebind is pending, since no variable or
 * observable field is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout dialog_hint_color_change: the views of ShadowImageBinding, found by id or by their binding tag.
 */
public class SettingShadowImageBindingImpl extends ShadowImageBinding {

    /**
     * Left empty, so mapBindings places views only by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    public SettingShadowImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array length 2: slots 0 and 1 hold the two tagged views, and only slot 1 reaches the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private SettingShadowImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.setting.SettingShadowImageView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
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
