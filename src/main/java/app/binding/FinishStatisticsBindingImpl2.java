/*
 * Binds a finish statistics layout inflated as several root views. Only tvTitle needs an id entry,
 * at slot 5. mapBindings fills slots 0 to 4 without id entries, and the constructor hands all six
 * views to FinishWorkBaseBinding. Tags are cleared on five of the views before the root array is
 * tagged with this binding. With no variables, the rebind cycle only sets and clears one dirty
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

/**
 * Binding with several roots. roots must hold at least one view: root[0] is passed to the
 * superclass, while setRootTag(View[]) gets the whole array.
 */
public class FinishStatisticsBindingImpl2 extends FinishWorkBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tvTitle, 5);
    }

    public FinishStatisticsBindingImpl2(DataBindingComponent bindingComponent, View[] roots) {
        // Six slots: 0 to 4 without id entries, plus slot 5 for tvTitle.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private FinishStatisticsBindingImpl2(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The order is the superclass's: slot 4 first, slot 0 fifth, and slot 5 fourth as a
        // FinishWorkTotalTextView.
        super(bindingComponent, root[0], 0
            , (com.minovex.bussiness.preview.skip.FinishStatisticsView) bindings[4]
            , (com.minovex.bussiness.preview.view.shimmer.ShimmerLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.minovex.bussiness.preview.skip.FinishWorkTotalTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Tags are cleared on these five views before setRootTag tags the roots with this binding.
        this.statisticsView.setTag(null);
        this.shimmerLayout.setTag(null);
        this.tvDesc.setTag(null);
        this.containerFrame.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1 and requests the first rebind.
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
    /**
     * Only clears the flag, since no data is bound to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Nothing is observed, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every variable id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
