/*
 * Connects a two-view layout, a card and a list inside a frame root, to its parent binding. There
 * are no variables or observed fields, so the only state is a dirty flag that invalidateAll sets,
 * executeBindings clears and hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CalendarMonthBinding extends CalendarMonthItemBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Two ids take slots 1 and 2; slot 0 is the root, giving an array of 3.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.dailyCalendarMonthCard, 1);
        viewIdMap.put(ViewIds.dailyCalendarMonthRecyclerView, 2);
    }

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public CalendarMonthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 must equal one more than the highest slot in viewIdMap, or the cast of
        // bindings[2] would have no slot to read.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private CalendarMonthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the card and the list go to the parent in slot order.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the lookup tag on the root before setRootTag associates this binding with the
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass so the new binding reports pending work until it runs.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Only the flag is reset, since no expression needs to be evaluated.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true between invalidateAll and the next executeBindings, and false after
            // that pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Writes under the lock before requestRebind, so the scheduled pass finds the flag
            // set.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no field is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false: no variable is declared.
        return false;
    }
}
