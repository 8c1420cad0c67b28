/*
 * Binds a daily calendar item: six id-mapped views plus the root are all handed to
 * DailyItemBinding, and unlike its siblings this class keeps no root field of its own. With no
 * variables or observed fields, each rebind only clears dirtyFlags, which invalidateAll sets and
 * hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DailyCalendarItemBindingImpl extends DailyItemBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.iv_item, 1);
        viewIdMap.put(ViewIds.tv_day_bg, 2);
        viewIdMap.put(ViewIds.tv_day, 3);
        viewIdMap.put(ViewIds.loading_progress, 4);
        viewIdMap.put(ViewIds.left_tag, 5);
        viewIdMap.put(ViewIds.left_tag_today, 6);
    }

    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public DailyCalendarItemBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Seven slots: the six mapped ids at 1 to 6 and the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                includes, viewIdMap));
    }

    private DailyCalendarItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The root, bindings[0], goes to the superclass as a TouchScaleFrameLayout; the other
        // slots follow the superclass's parameter order, so loading_progress maps to 4 and
        // bindings[4] is cast to AppCompatImageView.
        super(bindingComponent, root, 0
                , (com.minovex.bussiness.common.ui.TouchScaleFrameLayout) bindings[0]
                , (com.minovex.bussiness.common.uikit.SquareImageView) bindings[1]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
                , (com.minovex.bussiness.daily.ui.DailyTodayLabel) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                );
        // The root's tag is cleared through the inherited touchScaleLayout field before setRootTag
        // records this binding on the root view.
        this.touchScaleLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first pass is scheduled without
        // the caller asking for it.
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
        synchronized (this) {
            // No expressions are bound, so clearing the flag is the entire pass.
            dirtyFlags = 0x0L;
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
