/*
 * Extends ViewDataBinding directly and keeps its own two view fields, a label and a count input,
 * both located by id, while the tagged outer view fills slot 0. Construction maps three slots,
 * assigns the fields, clears the slot 0 tag and flags a rebind. Rebinding only clears the dirty
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

/**
 * The binding of layout item_ach_behavior: the behavior's key and the input of its count, found by id.
 */
public class UserInfoBinding extends ViewDataBinding {

    /**
     * Filled from slot 1, the view whose id is name.
     */
    public final android.widget.TextView keyText;
    /**
     * Filled from slot 2, the view whose id is count.
     */
    public final android.widget.EditText countEdit;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // name and count map to slots 1 and 2, matching the two field assignments in the
        // constructor.
        sViewsWithIds.put(ViewIds.name, 1);
        sViewsWithIds.put(ViewIds.count, 2);
    }
    private long mDirtyFlags = -1L;

    public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    /**
     * The fields are assigned after super returns. Only slot 0 was found by tag, so only its tag
     * is cleared.
     */
    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        keyText = (android.widget.TextView) bindings[1];
        countEdit = (android.widget.EditText) bindings[2];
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
