/*
 * Maps the gallery list layout onto the fields of MyGalleryListBinding. mapBindings fills four
 * slots: the FrameLayout root at 0 and three id'd views at 1 to 3. The private constructor passes
 * the three up, keeps the root, attaches itself to it and requests a first rebind. That rebind's
 * executeBindings only resets dirtyFlags, since nothing is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.my_gallery.list.CommonRecyclerView;

public class GalleryListBinding extends MyGalleryListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // The view with ViewIds.empty is taken later only as a plain View, so any view type can
        // carry this id.
        viewIdMap.put(ViewIds.empty, 1);
        viewIdMap.put(ViewIds.header_text, 2);
        viewIdMap.put(ViewIds.common_list_view, 3);
    }

    public GalleryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private GalleryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is list (3), empty (1), header (2).
        super(bindingComponent, root, 0, (CommonRecyclerView) bindings[3], (View) bindings[1], (AppCompatTextView) bindings[2]);

        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);

        // Tags root with this binding so that DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) return false;

        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so the answer is false and nothing becomes dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
