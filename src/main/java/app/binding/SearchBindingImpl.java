/*
 * Builds an AbstractSearchBinding from an inflated search screen. mapBindings fills six slots,
 * using the view ids in the table below plus slot 0 for the root, and the private constructor
 * casts them into the base fields. Nothing is bound to the views: invalidateAll marks the binding
 * dirty and requests a rebind, executeBindings only clears the mark, and setVariable and
 * onFieldChange reject every call.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class SearchBindingImpl extends AbstractSearchBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // For example, searchView maps to slot 2, which the constructor casts to SearchEditText
        // for searchInput, and list maps to slot 4 for resultList.
        sViewsWithIds.put(ViewIds.titleBar, 1);
        sViewsWithIds.put(ViewIds.searchView, 2);
        sViewsWithIds.put(ViewIds.tipsView, 3);
        sViewsWithIds.put(ViewIds.list, 4);
        sViewsWithIds.put(ViewIds.loading, 5);
    }
    /**
     * Any nonzero value is dirty for hasPendingBindings(). The constructor's invalidateAll() call replaces this with 1.
     */
    private long mDirtyFlags = -1L;

    public SearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.minovex.bussiness.search.view.SearchRecyclerView) bindings[4]
            , (com.minovex.bussiness.common.ui.LoadStatusView) bindings[5]
            , (com.minovex.bussiness.search.view.SearchEditText) bindings[2]
            , (com.minovex.bussiness.search.view.SearchTipsView) bindings[3]
            , (com.minovex.bussiness.common.ui.title.SingleBackTitleBar) bindings[1]
            );
        // this.root is the inherited ConstraintLayout, while setRootTag(root) below gets the View parameter
        // that hides it.
        this.root.setTag(null);
        setRootTag(root);
        // Runs after the tag is cleared and setRootTag is called, so every field is set when invalidateAll() runs.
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
        // requestRebind leads to executeBindings, which in this class only clears mDirtyFlags.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Setting 0 makes hasPendingBindings() return false until the next invalidateAll().
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes never cause a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist in this binding.
        return false;
    }
}
