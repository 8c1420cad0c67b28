/*
 * Connects a bottom-sheet dialog layout of nine views to its parent binding. The views are found
 * by id, cast and passed in a fixed order. With no variables or observed fields, the dirty flag
 * only records whether a rebind is queued: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DialogBottomSheetBinding extends ContentLayoutBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Nine ids take slots 1 to 9, so with the root at 0 the array has 10 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.rootBg, 1);
        viewIdMap.put(ViewIds.co_root, 2);
        viewIdMap.put(ViewIds.bottom_sheet, 3);
        viewIdMap.put(ViewIds.tv_title, 4);
        viewIdMap.put(ViewIds.tv_content, 5);
        viewIdMap.put(ViewIds.cl_custom, 6);
        viewIdMap.put(ViewIds.cl_bottom_btn, 7);
        viewIdMap.put(ViewIds.tv_cancel, 8);
        viewIdMap.put(ViewIds.tv_sure, 9);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public DialogBottomSheetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 10 as the array size, one more than the highest slot 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
    }
    private DialogBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the arguments follows the parent's parameters, not the slots. For example,
        // the id mapped to slot 9 becomes the 8th view argument, cast to CommonButton, and slot 8
        // is the 6th, cast to TouchAppTextView. A swap here would put the wrong view in a parent
        // field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (com.minovex.bussiness.common.ui.TouchAppTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, then setRootTag links the root view to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Ensures a first pass is queued, so hasPendingBindings is true from construction until it
        // runs.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Resetting the flag is the whole pass, since no expression needs evaluating.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock as the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single whole-layout bit before asking for the pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id because the layout declares none.
        return false;
    }
}
