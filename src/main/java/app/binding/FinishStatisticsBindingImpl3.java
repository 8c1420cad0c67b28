/*
 * Binds the layout_finish_work_normal layout, which has more than one top-level view, to the
 * fields of FinishWorkBinding. mapBindings walks every root in the array and fills five slots. The
 * base class receives root[0] together with slots 1 to 4. As in the other bindings here, a rebind
 * only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout layout_finish_work_normal: the views of FinishWorkBinding, found by id or by their binding tag.
 */
public class FinishStatisticsBindingImpl3 extends FinishWorkBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the statistics view, slot 1, is found by id. Slots 2 to 4 are found by tag, which
        // is why the constructor clears their tags and skips slot 1.
        sViewsWithIds.put(ViewIds.finishStatisticsView, 1);
    }
    private long mDirtyFlags = -1L;

    public FinishStatisticsBindingImpl3(DataBindingComponent bindingComponent, View[] root) {
        // Takes an array of roots instead of one root, so views under every top-level view of the
        // layout can fill the five slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private FinishStatisticsBindingImpl3(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Only the first root is given to the base class as its root view. The whole array is
        // still used to map views and to set the root tag.
        super(bindingComponent, root[0], 0
            , (com.minovex.bussiness.preview.skip.FinishStatisticsView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.minovex.bussiness.common.ui.slogan.SloganTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        // Tags every root in the array with this binding, not just root[0].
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
