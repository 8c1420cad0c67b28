/*
 * Implements SpecialItemBinding for a layout that includes another layout, and keeps the outer
 * binding and the included one in step. A twelve-slot view array is built from sIncludes and
 * sViewsWithIds. The private constructor casts the slots into the superclass's fields and
 * registers titleBarBinding as a contained binding. It also stores the root and the slot-1
 * FrameLayout itself, since neither has an entry in sViewsWithIds. invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding's mDirtyFlags and then on
 * titleBarBinding, so an invalidate or a binding pass on the outer binding reaches the included
 * one too.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;
import app.res.ViewIds;

public class ReplayResultBindingImpl extends SpecialItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the same twelve slots passed to mapBindings: the root at 0, the FrameLayout at
        // 1, the include at 2 and the nine ids at 3 to 11.
        sIncludes = new IncludedLayouts(12);
        // Declares that the view in slot 1 holds one include of LayoutRes.view_logo_slogan whose
        // binding goes into slot 2; the superclass receives slot 2 cast to IconTextBinding.
        sIncludes.setIncludes(1
            , new String[] {"view_logo_slogan"}
            , new int[] {2}
            , new int[] {LayoutRes.view_logo_slogan});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.image_view_bg, 3);
        sViewsWithIds.put(ViewIds.image_view, 4);
        sViewsWithIds.put(ViewIds.replay_root, 5);
        sViewsWithIds.put(ViewIds.cell_count, 6);
        sViewsWithIds.put(ViewIds.cell, 7);
        sViewsWithIds.put(ViewIds.time_value, 8);
        sViewsWithIds.put(ViewIds.time, 9);
        sViewsWithIds.put(ViewIds.pics_value, 10);
        sViewsWithIds.put(ViewIds.pics, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public ReplayResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ReplayResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (IconTextBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Makes this binding the included binding's container, so a rebind request from
        // titleBarBinding is forwarded to this binding.
        setContainedBinding(this.titleBarBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // if an bindings has changed, must reset dirty flag
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(titleBarBinding);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The local field count is 1 here and onFieldChange always returns false. mDirtyFlags
            // is therefore set only at construction and here, and any nonzero value means an
            // invalidate is pending.
            mDirtyFlags = 2;
        }
        titleBarBinding.invalidateAll();
        requestRebind();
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
