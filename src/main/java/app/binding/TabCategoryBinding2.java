/*
 * Locates five views of a layout, three by id and two by binding tag, and passes four of them to
 * TabCategoryBinding. After mapping, it clears the tags it used, registers itself on the root and
 * schedules one rebind, which only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout tab_library: the views of TabCategoryBinding, found by id or by their binding tag.
 */
public class TabCategoryBinding2 extends TabCategoryBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // iv_icon, tvName and ivArrow fill slots 1, 3 and 4, so slots 0 and 2 must come from
        // binding tags.
        sViewsWithIds.put(ViewIds.iv_icon, 1);
        sViewsWithIds.put(ViewIds.tvName, 3);
        sViewsWithIds.put(ViewIds.ivArrow, 4);
    }
    /**
     * Starts with all bits set, so a pending rebind is reported even before the constructor's
     * invalidateAll narrows the flag to bit 0.
     */
    private long mDirtyFlags = -1L;

    public TabCategoryBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private TabCategoryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the TabCategoryLineView, is the one superclass view found by tag, so it and slot
        // 0 are the only tags cleared.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.minovex.bussiness.color.ui.TabCategoryLineView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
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
