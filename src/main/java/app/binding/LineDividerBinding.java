/*
 * Binds a layout whose top level is several views rather than one root. The constructor takes a
 * View array, and mapBindings fills three slots with no id map, so each LineDividerTextView is
 * found by its binding tag. The three go to FinishWorkMultipleBinding, with root[0] as that
 * parent's root. Each has its tag cleared before the binding registers itself on all roots.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.LineDividerTextView;

public class LineDividerBinding extends FinishWorkMultipleBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null because all three slots come from binding tags, not ids.
     */
    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags = -1L;

    public LineDividerBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private LineDividerBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Only root[0] reaches the parent, so getRoot() returns the first top-level view.
        super(bindingComponent, root[0], 0, (LineDividerTextView) bindings[0], (LineDividerTextView) bindings[1], (LineDividerTextView) bindings[2]);

        firstText.setTag(null);
        secondText.setTag(null);
        thirdText.setTag(null);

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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
