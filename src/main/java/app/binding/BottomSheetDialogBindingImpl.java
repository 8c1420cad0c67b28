/*
 * Binds layout common_text_image_two_dialog to the nine views of BottomSheetDialogBinding.
 * mapBindings fills ten slots: six through view ids, and the root, button, content box and mask
 * through binding tags. There are no variables, so a rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout common_text_image_two_dialog: the views of BottomSheetDialogBinding, found by id or by their binding tag.
 */
public class BottomSheetDialogBindingImpl extends BottomSheetDialogBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id maps to the slot of the matching super argument: bottomSheet 1, clBottomBtn 3,
        // ivContent 5, tvCancel 7, tvContent 8, tvTitle 9.
        sViewsWithIds.put(ViewIds.bottomSheet, 1);
        sViewsWithIds.put(ViewIds.cl_bottom_btn, 3);
        sViewsWithIds.put(ViewIds.iv_content, 5);
        sViewsWithIds.put(ViewIds.tv_cancel, 7);
        sViewsWithIds.put(ViewIds.tv_content, 8);
        sViewsWithIds.put(ViewIds.tvTitle, 9);
    }
    private long mDirtyFlags = -1L;

    public BottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0 and the nine views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private BottomSheetDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[6]).setTag(null);
        // Slots 0, 2, 4 and 6 are the ones found by tag, so only their tags are cleared above. The
        // root is cast to CoordinatorLayout there, so the layout's root must be one.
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
        // The bind is deferred, and hasPendingBindings stays true until it runs.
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
