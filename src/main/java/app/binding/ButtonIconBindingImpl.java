/*
 * Binds a button layout whose root is a TouchConstraintLayout and exposes a material button and a
 * selected-state image through ButtonImageBinding. It has no variables or observable fields, so
 * the dirty-flag word is its only state. The constructor maps, untags and invalidates the views,
 * and executeBindings only clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.common.ui.TouchConstraintLayout;
import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;

public class ButtonIconBindingImpl extends ButtonImageBinding {


    /**
     * All bits set at creation, so the binding counts as pending until its first executeBindings
     * call.
     */
    private long mDirtyFlags = -1;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 1 is the button and slot 2 the selected image; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.btnIcon, 1);
        sViewsWithIds.put(ViewIds.ivSelected, 2);
    }

    private final TouchConstraintLayout mRootLayout;


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The flag is set before the rebind request so that the scheduled run sees pending work.
        requestRebind();
    }

    public ButtonIconBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ButtonIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MinovexMaterialButton) bindings[1]
                , (ShapeCatchImageView) bindings[2]);
        this.mRootLayout = (TouchConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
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
