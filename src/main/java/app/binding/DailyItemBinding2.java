/*
 * Turns the item_new_daily view tree into a DailyItemBinding. The constructor collects eight slots
 * and passes slots 1 to 7 to the base class in its parameter order. It clears the binding tags
 * from every slot, then marks the binding dirty. With no variables or observed fields,
 * executeBindings only resets the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout item_new_daily: the views of DailyItemBinding, found by id or by their binding tag.
 */
public class DailyItemBinding2 extends DailyItemBinding {

    /**
     * Left empty, so each of slots 1 to 7 is found by the binding tag on its view rather than by
     * id. That is also why every slot, 0 to 7, has its tag cleared below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Zero means nothing is pending, and any other value means a rebind is owed.
     */
    private long mDirtyFlags = -1L;

    public DailyItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Eight slots: slot 0 is the root, and slots 1 to 7 become the seven view fields, slot 1
        // the touch-scale frame and slot 7 the last image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private DailyItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.ui.TouchScaleFrameLayout) bindings[1]
            , (com.minovex.bussiness.common.uikit.SquareImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.minovex.bussiness.daily.ui.DailyTodayLabel) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[6]).setTag(null);
        ((View) bindings[7]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind. hasPendingBindings therefore reports true
        // until the first executeBindings runs.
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
        // Runs outside the lock, so the flag is already set to 1 when the rebind is requested.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag under the same lock that hasPendingBindings reads. A concurrent read
            // sees either the old flag or 0, never a half-done step.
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
