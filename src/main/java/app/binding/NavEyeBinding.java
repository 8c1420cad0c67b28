/*
 * Types the views of a layout for ValsaVanPicBinding: a ZCLottie, two NavEyeView instances mapped
 * from eyeViewClose and eyeViewOpen, and a text. mapBindings fills five slots by id. The private
 * constructor passes four up and keeps the ConstraintLayout root, then registers the binding and
 * requests a rebind. The layout has no variables, so setVariable refuses all ids and a rebind only
 * clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.nav.NavEyeView;
import com.minovex.widget.ZCLottie;

public class NavEyeBinding extends ValsaVanPicBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.lottieView, 1);
        viewIdMap.put(ViewIds.eyeViewClose, 2);
        viewIdMap.put(ViewIds.eyeViewOpen, 3);
        viewIdMap.put(ViewIds.tv, 4);
    }

    public NavEyeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private NavEyeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // eyeViewClose (2) and eyeViewOpen (3) share a type, so swapping these indexes would
        // compile yet bind each eye view to the other's field.
        super(bindingComponent, root, 0, (NavEyeView) bindings[2], (NavEyeView) bindings[3], (ZCLottie) bindings[1], (AppCompatTextView) bindings[4]);

        // Any root other than a ConstraintLayout throws ClassCastException here.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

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
