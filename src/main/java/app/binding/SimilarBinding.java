/*
 * Binds the similar-items layout. mapBindings fills a three-slot array with the root and the
 * id-mapped title bar and list. The private constructor casts them into SimilarBaseBinding's
 * public fields and marks the binding dirty. With no variables or observable fields, rebinding
 * only resets dirtyFlags under a lock on this.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SimilarBinding extends SimilarBaseBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is the root, so titleBar and similar_list take slots 1 and 2, and mapBindings is
        // asked for 3 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.titleBar, 1);
        viewsWithIds.put(ViewIds.similar_list, 2);
    }

    public SimilarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private SimilarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout reads slot 0, similarList slot 2 and titleBar slot 1, matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.minovex.bussiness.similar.view.SimilarRecyclerView) bindings[2]
            , (com.minovex.bussiness.common.ui.title.SingleBackTitleBar) bindings[1]
            );
        // Clears the root's layout tag, then setRootTag stores this binding on it for later
        // lookup.
        this.rootLayout.setTag(null);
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
