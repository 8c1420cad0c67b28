/*
 * Wires the collect select item layout to CollectBaseBinding. Seven ids map to slots 1 to 7,
 * mapBindings collects the views from the root, and the constructor passes each slot to the
 * superclass in that class's parameter order. The binding has no variables or observed fields, so
 * its only state is one dirty flag. invalidateAll sets the flag to 0x1, executeBindings clears it,
 * and hasPendingBindings reads it under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

/**
 * Binds the collect select item layout. Slot 0 is the root layout and slots 1 to 7 come from the
 * id map, so ViewDataBinding.mapBindings is given a count of 8.
 */
public class CollectSelectItemBindingImpl extends CollectBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here must match the indexes read in the private constructor. For example,
     * iv_select is slot 1 and is passed fourth as a ShapeableImageView.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_select, 1);
        sViewsWithIds.put(ViewIds.iv_thumb, 2);
        sViewsWithIds.put(ViewIds.group_select, 3);
        sViewsWithIds.put(ViewIds.iv_icon, 4);
        sViewsWithIds.put(ViewIds.iv_white_select, 5);
        sViewsWithIds.put(ViewIds.iv_shadow, 6);
        sViewsWithIds.put(ViewIds.tv_sub_topic_title, 7);
    }

    public CollectSelectItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CollectSelectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the superclass's order: slot 0 first, then slot 3 (a Group), 4, 1, 6,
        // 2, 5 and 7. A wrong index binds the wrong view or fails its cast.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (com.minovex.bussiness.collect.ui.CollectSelectView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.minovex.bussiness.collect.ui.CollectPreviewImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // The root's tag is cleared before setRootTag writes this binding into it.
        root.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 over its all-ones start value and requests the first rebind.
        invalidateAll();
    }
    /**
     * After construction only invalidateAll() and executeBindings() write the flag, and they set just 0x1 or 0. Any nonzero
     * value therefore means pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * requestRebind is called only after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * There are no values to write into views, so clearing the flag just ends the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The local field count is 0, so this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, because the layout has no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
