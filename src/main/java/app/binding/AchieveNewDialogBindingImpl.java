/*
 * Binds the new-achievement dialog layout. Ten view ids map to slots 1 to 10,
 * ViewDataBinding.mapBindings collects the views into an 11-slot array, and the views are passed
 * to the abstract parent by slot. The binding declares no variables or observed fields, so its
 * rebind cycle tracks only one dirty flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AchieveNewDialogBindingImpl extends AchieveNewDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 has no id entry and is read
     * below as mboundView0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.achieve_new_root_bg, 1);
        sViewsWithIds.put(ViewIds.coordinator, 2);
        sViewsWithIds.put(ViewIds.bottom_sheet, 3);
        sViewsWithIds.put(ViewIds.achieve_new_sheet_bg, 4);
        sViewsWithIds.put(ViewIds.achieve_new_image, 5);
        sViewsWithIds.put(ViewIds.title, 6);
        sViewsWithIds.put(ViewIds.sub_title, 7);
        sViewsWithIds.put(ViewIds.desc, 8);
        sViewsWithIds.put(ViewIds.explore_btn, 9);
        sViewsWithIds.put(ViewIds.close, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AchieveNewDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots cover slot 0 plus the ten mapped ids, so the count must stay one more than
        // the highest mapped slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AchieveNewDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: for example, the image
        // is slot 5 and the title is slot 6. A wrong index would bind the wrong view or fail its
        // cast.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.minovex.bussiness.common.ui.TouchImageView) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding in the root's tag, so DataBindingUtil.getBinding can find it from
        // the root later.
        setRootTag(root);
        // Replaces the all-ones start value of the flag with 0x1 and requests the first rebind.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
        // Only clears the flag. With no variables, there are no view values to update.
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The local field count is 0, so nothing is observed and no change ever marks this binding
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, telling the caller that this layout has no variable to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
