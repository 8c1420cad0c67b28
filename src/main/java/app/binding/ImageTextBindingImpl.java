/*
 * Binds a layout with several top-level views to the AbstractCategoryItemBinding fields.
 * mapBindings walks every root into four slots. The private constructor passes roots[0] as the
 * main root, together with the four views, to the superclass. No variables exist, so passes only
 * clear dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

public class ImageTextBindingImpl extends AbstractCategoryItemBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Null: no view is found by id, so all four slots are filled from the binding tags in the
     * layout.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;

    /**
     * Takes an array of roots because the layout's top level holds more than one view.
     */
    public ImageTextBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0, (View)bindings[0], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[1], (AppCompatTextView)bindings[2]);
        // Each found view's binding tag is cleared after lookup, and setRootTag(roots) then tags
        // every root with this binding.
        this.topDivider.setTag(null);
        this.categoryIcon.setTag(null);
        this.categoryImage.setTag(null);
        this.categoryText.setTag(null);
        setRootTag(roots);
        // Sets dirtyFlags to 1 and asks for a rebind; that pass only clears the flag, since no
        // values are bound.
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
