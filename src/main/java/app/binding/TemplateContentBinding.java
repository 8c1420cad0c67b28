/*
 * Binds a layout with a FrameLayout background and a TemplateHeavyWorkloadView to
 * TemplateHeavyWorkloadBinding. Slots 1 and 2 come from the content_bg and content_view ids and go
 * to the parent in that order. Slot 0, the ConstraintLayout root, stays in rootLayout.
 * Construction ends by attaching the binding to the root and calling invalidateAll, after which
 * hasPendingBindings stays true until the scheduled executeBindings runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.preview.share.template.view.TemplateHeavyWorkloadView;

public class TemplateContentBinding extends TemplateHeavyWorkloadBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.content_bg, 1);
        viewIdMap.put(ViewIds.content_view, 2);
    }

    public TemplateContentBinding(DataBindingComponent bindingComponent, View root) {
        // The count is 3 slots: the root plus the two ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private TemplateContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the parent order matches slot order, 1 then 2.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (TemplateHeavyWorkloadView) bindings[2]);

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // A pass has nothing to apply, so it just clears the flag.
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
