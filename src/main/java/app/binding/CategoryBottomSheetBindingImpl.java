/*
 * Binds the category bottom-sheet layout: the constructor collects seven id-mapped views plus the
 * root, passes the seven to CategoryFragmentBinding, keeps the root, and schedules a first pass.
 * The layout has no variables or observed fields, so the rebind cycle only sets and clears
 * dirtyFlags: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CategoryBottomSheetBindingImpl extends CategoryFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved for
     * the root, so ids start at 1.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.bgView, 1);
        viewIdMap.put(ViewIds.coRoot, 2);
        viewIdMap.put(ViewIds.bottomSheet, 3);
        viewIdMap.put(ViewIds.topIcon, 4);
        viewIdMap.put(ViewIds.btnEdit, 5);
        viewIdMap.put(ViewIds.tvDesc, 6);
        viewIdMap.put(ViewIds.list, 7);
    }

    private final ConstraintLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public CategoryBottomSheetBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Array length 8 is the seven mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                includes, viewIdMap));
    }

    private CategoryBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments are picked by slot, not in slot order: btnEdit is mapped to 5, so bindings[5]
        // is cast to CategoryEditButton, and a view of another type in that slot throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (com.minovex.bussiness.library.category.widget.CategoryEditButton) bindings[5]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag is cleared, and setRootTag then records this binding on the root
        // view so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Set under the lock so that a concurrent executeBindings cannot clear the flag
            // between this write and the rebind request.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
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
