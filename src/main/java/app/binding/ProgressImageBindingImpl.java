/*
 * Builds an AbstractProgressImageBinding whose root is the ShapeTouchFrameLayout itself.
 * mapBindings fills three slots: the image and loading_progress ids give slots 1 and 2, and slot 0
 * is the root, passed to the base constructor as touchFrame. After construction only the dirty
 * flag changes, through invalidateAll and executeBindings, and no values are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class ProgressImageBindingImpl extends AbstractProgressImageBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.image, 1);
        sViewsWithIds.put(ViewIds.loading_progress, 2);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    public ProgressImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ProgressImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.uikit.RatioImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (com.minovex.bussiness.common.uikit.ShapeTouchFrameLayout) bindings[0]
            );
        // There is no separate root field here, so the root's tag is cleared through the inherited
        // touchFrame field, which holds slot 0.
        this.touchFrame.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected.
        return false;
    }
}
