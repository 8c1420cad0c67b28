/*
 * Binds a layout that consists only of a CategoryItemView. mapBindings fills a one-slot array with
 * the root, and the constructor hands it to CategoryItemBaseBinding and marks the binding dirty.
 * With no variables and no observable fields, a rebind only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CategoryItemBinding extends CategoryItemBaseBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // No views besides the root need mapping
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Null because no child view needs an id lookup; the root is found through its layout tag.
        viewsWithIds = null;
    }

    public CategoryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private CategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.library.category.v2.CategoryItemView) bindings[0]
            );
        // categoryItem is the root here. This clears its layout tag before setRootTag attaches the
        // binding to it.
        this.categoryItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The layout has no variables, so any id is reported as set and nothing is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no view values to apply, so clearing the flags ends the pending rebind.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
