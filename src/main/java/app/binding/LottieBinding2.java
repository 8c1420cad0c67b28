/*
 * Connects a linear layout holding a single animation view to its parent binding. It has no
 * variables or observed fields, so invalidateAll, executeBindings and hasPendingBindings only work
 * on one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LottieBinding2 extends LottieBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // The animation view takes slot 1; the root takes slot 0, so the array has 2 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.lottieView, 1);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public LottieBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 matches the root plus one mapped view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }
    private LottieBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots; the single animation view goes to the parent.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag links it to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues a first pass right after construction.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Only resets the flag, since nothing is bound by expression.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true between invalidateAll and the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the whole-layout bit before requesting the pass.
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
        // Always false, since no variable exists.
        return false;
    }
}
