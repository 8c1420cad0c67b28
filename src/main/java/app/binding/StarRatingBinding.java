/*
 * Connects a layout of five image views inside one container to its parent binding. With no
 * variables or observed fields, a single dirty flag records whether a pass is queued:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class StarRatingBinding extends IconGroupBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // The container takes slot 1 and the five images take slots 2 to 6, so with the root at 0
        // the array has 7 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.ll_star, 1);
        viewIdMap.put(ViewIds.iv_1, 2);
        viewIdMap.put(ViewIds.iv_2, 3);
        viewIdMap.put(ViewIds.iv_3, 4);
        viewIdMap.put(ViewIds.iv_4, 5);
        viewIdMap.put(ViewIds.iv_5, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout4;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public StarRatingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is one more than the highest slot, 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private StarRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five images go first in slot order 2 to 6, so the parent receives them in the same
        // order as their ids. The container from slot 1 is passed last, cast to ConstraintLayout.
        // Moving it earlier would fail the cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.rootLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the lookup tag on the root before setRootTag associates the view with this
        // binding.
        this.rootLayout4.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass is queued.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // The pass only resets the flag, since no expression is bound.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the queued pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the whole-layout bit, then schedules the pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this is always false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables, so every id is refused.
        return false;
    }
}
