/*
 * Locates eight views of a dialog layout, two by id and the rest by binding tag, and hands seven
 * of them to SimilarNewDialogBinding. Construction maps the tree, clears the tags that were used,
 * records the binding on the root and marks it dirty. Later rebinds only reset the dirty flag,
 * because nothing is bound by expression.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout dialog_similar_new: the views of SimilarNewDialogBinding, found by id or by their binding tag.
 */
public class SimilarNewDialogBindingImpl extends SimilarNewDialogBinding {

    /**
     * Maps a view id to the slot that view fills in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // bottomSheet fills slot 1 and ivClose fills slot 6, and these two slots are the ones the
        // constructor leaves with their tags untouched.
        sViewsWithIds.put(ViewIds.bottomSheet, 1);
        sViewsWithIds.put(ViewIds.ivClose, 6);
    }
    private long mDirtyFlags = -1L;

    public SimilarNewDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private SimilarNewDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 must be a CoordinatorLayout or its cast throws ClassCastException. Slots 2 to 5
        // and 7 were found by tag and have their tags cleared; if one of them is missing, its slot
        // is null and the setTag call throws NullPointerException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            );
        ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[7]).setTag(null);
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
