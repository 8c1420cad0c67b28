/*
 * Collects a ConstraintLayout root, a ToastBgView background, a content TextView and five arrow
 * images into ColorGuideToastBinding's fields, which include the root as rootLayout. Mapping fills
 * eight slots from the static map. The private constructor casts them in the parent's parameter
 * order, clears the root's tag, attaches the binding and requests a first pass. That pass only
 * resets the dirty flag, as no variables are bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.minovex.bussiness.common.uikit.recyclerview.ToastBgView;

public class ToastBinding extends ColorGuideToastBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
         sViewIds.put(ViewIds.toast_bg, 1);
         sViewIds.put(ViewIds.content, 2);
         sViewIds.put(ViewIds.ivBottomLiftArrow, 3);
         sViewIds.put(ViewIds.ivBottomRightArrow, 4);
         sViewIds.put(ViewIds.ivRightArrow, 5);
         sViewIds.put(ViewIds.ivLeftArrow, 6);
         sViewIds.put(ViewIds.ivTopRight, 7);
    }

    public ToastBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 and the seven mapped ids at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewIds));
    }

    private ToastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five arrows share the ImageView type, so their order matters. Slots 3, 4, 6, 5, 7 go
        // in that sequence, with slot 6 (ivLeftArrow) before slot 5 (ivRightArrow).
        super(bindingComponent, root, 0, (TextView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[4],
                (ImageView) bindings[6],
                (ImageView) bindings[5],
                (ImageView) bindings[7],
                (ConstraintLayout) bindings[0],
                (ToastBgView) bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
