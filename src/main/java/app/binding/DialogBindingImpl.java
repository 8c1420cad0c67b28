/*
 * Builds an AbstractDialogBinding from an inflated dialog view that has no data-bound expressions.
 * The public constructor lets mapBindings fill a six-slot array, using the id table for slots 1 to
 * 5, and the private constructor casts each slot to its field's type. mDirtyFlags is the only
 * state: invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class DialogBindingImpl extends AbstractDialogBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps view ids to binding slots. For example, btn_open goes to slot 4, which the
        // constructor casts to CommonButton for btnOpen. Slot 0 has no entry here, and the
        // constructor reads it as the root layout.
        sViewsWithIds.put(ViewIds.contentRoot, 1);
        sViewsWithIds.put(ViewIds.dialog_img, 2);
        sViewsWithIds.put(ViewIds.tag_tv, 3);
        sViewsWithIds.put(ViewIds.btn_open, 4);
        sViewsWithIds.put(ViewIds.ivClose, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    private long mDirtyFlags = -1L;

    public DialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.minovex.bussiness.common.ui.ShapeCatchImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (com.minovex.bussiness.aldatix.AldaTixTagTextView) bindings[3]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag on the root once the slots are filled; setRootTag then stores this
        // binding on the root.
        this.root.setTag(null);
        // setRootTag gets the View parameter, not this.root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 0x1. hasPendingBindings() treats any nonzero value as dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings() returns false until invalidateAll() is called again.
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding observes no fields: the constructor passed 0 as
        // localFieldCount.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId is rejected with false.
        return false;
    }
}
