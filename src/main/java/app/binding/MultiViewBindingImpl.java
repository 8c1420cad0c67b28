/*
 * Binds a layout with several top-level views and no single root, as the class comment notes. It
 * takes a View array, passes the first entry as the root and exposes an image, an icon and an
 * overlay view through ImageOverlayBinding. It has no variables or observable fields, so only
 * mDirtyFlags changes. Construction clears the three binding tags and invalidates.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;

/**
 *
 * 一个布局多个View的 case
 *
 */
public class MultiViewBindingImpl extends ImageOverlayBinding {

    private long mDirtyFlags = -1;


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;


    /**
     * Both lookup tables are null because all three views are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public MultiViewBindingImpl(DataBindingComponent bindingComponent, View[] root) {
        // Three slots, one for each tagged top-level view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MultiViewBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Slot 0 is the image, slot 1 the icon and slot 2 the overlay; root[0] stands as the
        // binding's root.
        super(bindingComponent, root[0], 0
                , (ShapeCatchImageView) bindings[0]
                , (AppCompatImageView) bindings[1]
                , (View) bindings[2]

        );
        this.image.setTag(null);
        this.icon.setTag(null);
        this.overlay.setTag(null);
        // Registers this binding on every view in the array, so it can be retrieved from any of
        // them.
        setRootTag(root);
        invalidateAll();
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
