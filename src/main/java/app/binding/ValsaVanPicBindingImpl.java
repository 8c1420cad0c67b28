/*
 * Locates five views of a dialog layout, the ZCLottie view by id and the rest by binding tag, and
 * passes four of them to ValsaVanPicBinding. It then clears the tags it used, links the root to
 * itself and marks itself dirty. With nothing bound by expression, a rebind only resets the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout dialog_hide_complete_pic: the views of ValsaVanPicBinding, found by id or by their binding tag.
 */
public class ValsaVanPicBindingImpl extends ValsaVanPicBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // lottieView fills slot 3, which makes slot 3 the one slot whose tag is not cleared.
        sViewsWithIds.put(ViewIds.lottieView, 3);
    }
    private long mDirtyFlags = -1L;

    public ValsaVanPicBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ValsaVanPicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 are both NavEyeView and are told apart only by their tag numbers, so
        // swapping those tags in the layout swaps the two views without any error.
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.ui.nav.NavEyeView) bindings[1]
            , (com.minovex.bussiness.common.ui.nav.NavEyeView) bindings[2]
            , (com.minovex.widget.ZCLottie) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[4]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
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
            mDirtyFlags = 0;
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
