/*
 * Connects a frame layout that holds a single image view to its parent binding. It has no
 * variables or observed fields, so the dirty flag that invalidateAll sets and executeBindings
 * clears is the only state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class EmptyViewBinding extends SingleIconBinding  {

    /**
     * No included layouts.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // One id at slot 1; the root takes slot 0, so the array has 2 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.iv_empty, 1);
    }

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public EmptyViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 covers the root and the image view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }
    private EmptyViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots; the image view at slot 1 is the only view passed to the parent.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's lookup tag, then setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass so pending work is reported until it runs.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // No expressions, so the pass only resets the flag.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the whole-layout bit before requestRebind so the pass sees it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, since no variable is declared.
        return false;
    }
}
