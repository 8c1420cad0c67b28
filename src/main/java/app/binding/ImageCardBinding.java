/*
 * Binds a layout with more than one root view. The public constructor maps all roots into a
 * two-slot array, and the private constructor passes both slots to the superclass. The
 * pending-rebind tracking works the same way as in the other concrete bindings: dirtyFlags starts
 * nonzero and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageCardBinding extends ShapeImageBinding3  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With no id map, mapBindings can only fill slots from views tagged for binding, which is how
     * both slots here are found.
     */
    private static final SparseIntArray viewIds = null;

    /**
     * -1 is nonzero, so hasPendingBindings returns true until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public ImageCardBinding(
            DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private ImageCardBinding(
            DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The superclass gets only the first root view. The ShapeableImageView in slot 0 and the
        // AppCompatImageView in slot 1 fill its two view arguments, in that order.
        super(bindingComponent, root[0], 0
                , (com.google.android.material.imageview.ShapeableImageView) bindings[0]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                );
        // Clears the binding tags mapBindings used to locate the two image views.
        this.shapeImage.setTag(null);
        this.imageView.setTag(null);
        // The array overload of setRootTag links every root view to this binding, not only
        // root[0].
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
