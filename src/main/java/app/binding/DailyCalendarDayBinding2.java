/*
 * Turns the item_daily_calendar_day view tree into a DailyCalendarDayBinding. The public
 * constructor has mapBindings fill a four-slot array and hands slots 1 to 3 to the base class. It
 * then marks everything dirty. The layout declares no variables and no observed fields, so a
 * rebind only clears the dirty flag. The pending state lives in one synchronized long.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout item_daily_calendar_day: the views of DailyCalendarDayBinding, found by id or by their binding tag.
 */
public class DailyCalendarDayBinding2 extends DailyCalendarDayBinding {

    /**
     * Tells mapBindings which slot each view id goes to: the icon to slot 1 and the day text to
     * slot 2. Slot 3 has no entry, so it is found only through the binding tag on its view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.iv_icon, 1);
        sViewsWithIds.put(ViewIds.tv_day, 2);
    }
    /**
     * Any nonzero value means a rebind is pending. The starting -1 never lasts, because the
     * constructor's invalidateAll sets it to 1 before anything can read it.
     */
    private long mDirtyFlags = -1L;

    public DailyCalendarDayBinding2(DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root and slots 1 to 3 are the views the base class stores.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private DailyCalendarDayBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[3]).setTag(null);
        // Stores this binding as the root's tag, so the binding can later be looked up from the
        // root view.
        setRootTag(root);
        // Called last, after every field is set, so the first pass sees a fully built binding.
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
