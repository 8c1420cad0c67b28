package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.e_2;
import androidx.databinding.g_2;

/**
 * No id map and no includes. All three views come from slots 0 to 2, which matches the count of 3
 * given to g_2.w.
 */
public class CommonButtonDialogBindingImpl extends ColorLoadingGuideBaseBinding {

    private static final g_2.i_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public CommonButtonDialogBindingImpl(e_2 bindingComponent, View[] roots) {
        this(bindingComponent, roots, g_2.w(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private CommonButtonDialogBindingImpl(e_2 bindingComponent, View[] root, Object[] bindings) {
        // roots must hold at least one view. root[0] becomes the superclass root, and the whole
        // array goes to C. All three views then have their tags cleared.
        super(bindingComponent, root[0], 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[0]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[1]
            , (com.minovex.bussiness.common.ui.CommonButton) bindings[2]
            );
        this.titleText.setTag(null);
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        C(root);
        s();
    }
    @Override
    public boolean q() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void s() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        z();
    }
    @Override
    protected void h() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
