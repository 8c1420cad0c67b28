/*
 * Collects a ConstraintLayout root and four effect views for FillColorEffectBinding. The root is
 * kept in its own field because the parent constructor takes only the four child views. The slots
 * come from the static id map and are passed on out of slot order. A first pass is requested at
 * the end of construction, and with no variables that pass only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.legacy.widget.Space;

import app.res.ViewIds;

import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCLottie;

public class FillColorEffectBinding2 extends FillColorEffectBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    /**
     * Holds slot 0; it is set once in the constructor and used there to clear the root's tag.
     */
    private final ConstraintLayout rootLayout;

    static {
        sViewIds.put(ViewIds.fillColorEffectV2Point, 1);
        sViewIds.put(ViewIds.fillColorEffectV2Star, 2);
        sViewIds.put(ViewIds.fillColorEffectV2Complete, 3);
        sViewIds.put(ViewIds.fillColorEffectV2CompleteIC, 4);
    }

    public FillColorEffectBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewIds));
    }

    private FillColorEffectBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slots 3, 4, 1, 2 go to a
        // FrameLayout, a ZCImageView, a Space and a ZCLottie.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (ZCImageView) bindings[4], (Space) bindings[1], (ZCLottie) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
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
