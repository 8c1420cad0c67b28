/*
 * Connects a card layout with a background image, an icon, a container and two text views to its
 * parent binding. There are no variables or observed fields, so the only state is a dirty flag:
 * invalidateAll sets it and queues a pass, executeBindings clears it, and hasPendingBindings reads
 * it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class IconTextCardBinding2 extends IconTextCardBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Five ids take slots 1 to 5 after the root at 0, so the array has 6 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.iv_bg, 1);
        viewIdMap.put(ViewIds.iv_icon, 2);
        viewIdMap.put(ViewIds.txt_view, 3);
        viewIdMap.put(ViewIds.tv_title, 4);
        viewIdMap.put(ViewIds.tv_content, 5);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout6;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public IconTextCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is one more than the highest slot, 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private IconTextCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, not the slots: 1, 2, 5, 4, 3. The view at slot 3 is
        // cast to ConstraintLayout and passed last, so it is a container, not a text view.
        // Reordering these would assign views to the wrong parent fields or throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.rootLayout6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then setRootTag makes the view resolve to this binding.
        this.rootLayout6.setTag(null);
        setRootTag(root);
        // Marks the layout dirty so a first pass is queued.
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
            // True until the queued pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the whole-layout bit, then requests the pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False, since no field is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False, since no variable is declared.
        return false;
    }
}
