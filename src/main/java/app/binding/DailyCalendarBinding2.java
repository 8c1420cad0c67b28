/*
 * Connects a screen layout of thirteen views and one included layout to its parent binding. The
 * included layout gets its own child binding, so every step here also reaches that child:
 * invalidateAll marks both dirty, executeBindings flushes the child after clearing its own flag,
 * and hasPendingBindings reports pending work if either side has it. The layout has no variables,
 * so the only local state is the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.res.LayoutRes;

public class DailyCalendarBinding2 extends DailyCalendarBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // The array size 14 matches the one passed to mapBindings. setIncludes says the include
        // sits inside the view in slot 0, uses the tag name given, and has its binding placed in
        // slot 1 from LayoutRes.theme_bg_view.
        includedLayouts = new IncludedLayouts(14);
        includedLayouts.setIncludes(0
            , new String[] {"theme_bg_view"}
            , new int[] {1}
            , new int[] {LayoutRes.theme_bg_view});
        // The remaining views take slots 2 to 13, after the root at 0 and the include at 1.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.fl_title, 2);
        viewIdMap.put(ViewIds.tv_title, 3);
        viewIdMap.put(ViewIds.daily_tv_year, 4);
        viewIdMap.put(ViewIds.setting, 5);
        viewIdMap.put(ViewIds.daily_btn_today, 6);
        viewIdMap.put(ViewIds.daily_calendar_body, 7);
        viewIdMap.put(ViewIds.daily_calendar, 8);
        viewIdMap.put(ViewIds.daily_calendar_today_layout, 9);
        viewIdMap.put(ViewIds.daily_calendar_today_day, 10);
        viewIdMap.put(ViewIds.daily_calendar_today_month, 11);
        viewIdMap.put(ViewIds.recycler_view, 12);
        viewIdMap.put(ViewIds.loadStatus, 13);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout5;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public DailyCalendarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 14 entries; slot 1 holds the child binding, not a view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }
    private DailyCalendarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 observable slot, which is for the included binding. Slot 1 is cast to
        // ImageOverlayBinding, while every other slot is cast to a view type.
        super(bindingComponent, root, 1
            , (com.minovex.bussiness.common.ui.TouchAppTextView) bindings[6]
            , (com.minovex.bussiness.daily.ui.DailyCalendarView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (com.minovex.bussiness.common.ui.TouchScaleFrameLayout) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.Space) bindings[2]
            , (com.minovex.bussiness.common.ui.LoadStatusView) bindings[13]
            , (com.minovex.bussiness.daily.ui.DailyRecyclerView) bindings[12]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[5]
            , (ImageOverlayBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the lookup tag on the root view; the included layout's root is left alone.
        this.rootLayout5.setTag(null);
        // Registers the included binding, inherited from the parent, as a child of this one, so
        // its rebind requests go through this binding. It must run before invalidateAll, which
        // calls into the child.
        setContainedBinding(includedBinding);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Clears the local flag before running the child so a new invalidate during the
                // child pass is not lost.
                mDirtyFlags = 0;
        }
        // Runs any pending work in the included binding in the same pass, since it would otherwise
        // wait for its own schedule.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if the child is, even when this binding's own flag is 0.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is 0x2, not 0x1: with one observable slot declared, bit 0x1 belongs to that
            // slot, so the whole-layout bit is the next one.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full rebind refreshes both layouts.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every change, including any from the observable slot.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable exists on this layout, so every id returns false.
        return false;
    }
}
