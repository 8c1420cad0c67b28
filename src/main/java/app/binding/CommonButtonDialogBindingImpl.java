package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * No id map and no includes. All three views come from slots 0 to 2, which matches the count of 3
 * given to ViewDataBinding.mapBindings.
 */
public class CommonButtonDialogBindingImpl extends ColorLoadingGuideBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public CommonButtonDialogBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private CommonButtonDialogBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // roots must hold at least one view. root[0] becomes the superclass root, and the whole
        // array goes to setRootTag. All three views then have their tags cleared.
        super(bindingComponent, root[0], 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[1]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[2]
            );
        this.guideCancel.setTag(null);
        this.normalButton.setTag(null);
        this.primaryButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
