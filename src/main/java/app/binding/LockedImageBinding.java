/*
 * Collects a ConstraintLayout root, a lock icon and a ShapeableImageView background for
 * ImageShapeBinding. The root is kept in a local field since the parent takes only the two
 * children. Construction maps three slots, hands them on, clears the root tag, attaches the
 * binding and requests a pass that only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;

public class LockedImageBinding extends ImageShapeBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewIds.put(ViewIds.iv_real_bg, 1);
        sViewIds.put(ViewIds.iv_lock, 2);
    }

    public LockedImageBinding(DataBindingComponent bindingComponent, View root) {
        // Size 3 covers the root and both mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }

    private LockedImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 2 (iv_lock) before slot 1 (iv_real_bg) to match the parent's parameter
        // order; the casts catch a swap only because the two types differ.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[2], (ShapeableImageView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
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
