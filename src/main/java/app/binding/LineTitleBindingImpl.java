/*
 * Binds the item_achievement_title tree to LineTitleBinding: the title text view is located by its
 * id, the root by its binding tag. Construction clears the root's tag, registers this binding on
 * the root and marks it dirty. Having no variables, the binding's rebind only clears that mark.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout item_achievement_title: the views of LineTitleBinding, found by id or by their binding tag.
 */
public class LineTitleBindingImpl extends LineTitleBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the view with id tvTitle in slot 1, which is why only slot 0 has its tag cleared
        // below.
        sViewsWithIds.put(ViewIds.tvTitle, 1);
    }
    private long mDirtyFlags = -1L;

    public LineTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private LineTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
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
            // There is nothing to evaluate, so resetting the flags is the whole pass, and
            // hasPendingBindings turns false.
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
