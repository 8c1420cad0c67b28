/*
 * Binds a layout with several top-level views, so it takes a View array instead of a single root.
 * No id table is supplied, so mapBindings places views only by their binding tags into three
 * slots, which become the two CommonCircleButtons and the title text of SingleBackTitleBarBinding,
 * and roots[0] becomes the binding's main root.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CircleButtonsBindingImpl extends SingleBackTitleBarBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;

    public CircleButtonsBindingImpl(DataBindingComponent bindingComponent, View[] roots) {

        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3
                , sIncludes, sViewsWithIds));
    }
    private CircleButtonsBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The title text sits at slot 1, between the two buttons at slots 0 and 2.
        super(bindingComponent, roots[0], 0
            , (com.minovex.bussiness.common.ui.button.CommonCircleButton) bindings[0]
            , (com.minovex.bussiness.common.ui.button.CommonCircleButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        this.titleText.setTag(null);
        // Tags every root view with this binding, not only roots[0], so the binding can be found
        // from any of them.
        setRootTag(roots);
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
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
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
