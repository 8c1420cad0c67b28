/*
 * Binds the view_global_empty layout to the fields of ImageTextBinding, an image and a text. The
 * constructor collects three slots, clears the root's binding tag and marks the binding dirty. It
 * accepts no variables, so a rebind only resets the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout view_global_empty: the views of ImageTextBinding, found by id or by their binding tag.
 */
public class EmptyTipsBinding extends ImageTextBinding {

    /**
     * Both child views are placed by id, the icon in slot 1 and the tip text in slot 2. Only slot
     * 0, the root, is found by tag, which is why only its tag is cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.empty_ic, 1);
        sViewsWithIds.put(ViewIds.empty_tips, 2);
    }
    /**
     * Any nonzero value means a rebind is pending. invalidateAll sets it to 1 and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public EmptyTipsBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the icon and the tip text, in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private EmptyTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty once all fields are in place, so the first binding pass can run.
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
