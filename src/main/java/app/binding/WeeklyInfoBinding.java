/*
 * Binds the weekly info layout, which has a FrameLayout root holding week, today, day and finished
 * views. The public constructor maps five slots: the root in slot 0 and the four ids in slots 1 to
 * 4. The private constructor passes slots 1 to 4 to the superclass in a fixed order and keeps the
 * root frame. No variables are bound, so executeBindings only clears the pending flag that
 * invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WeeklyInfoBinding extends WeeklyHeadDayInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids take slots 1 to 4 and the tagged root takes slot 0, so mapBindings is given a size of 5.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    // View ids mapped to their index in the bindings array
    static {
        viewIds.put(app.res.ViewIds.ach_v2_weakly_info_week, 1);
        viewIds.put(app.res.ViewIds.ach_v2_weakly_info_today, 2);
        viewIds.put(app.res.ViewIds.ach_v2_weakly_info_day, 3);
        viewIds.put(app.res.ViewIds.ach_v2_weakly_info_finished, 4);
    }
    private final FrameLayout rootFrame;

    /**
     * Starts nonzero so the binding reports pending work until its first executeBindings.
     */
    private long dirtyFlags = -1;

    public WeeklyInfoBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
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
            // Marks the binding as pending. requestRebind then schedules executeBindings, which
            // resets the flag to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private WeeklyInfoBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is day text (slot 3), finished image (slot 4), today shape (slot
        // 2), week text (slot 1). The day and week views are both ZCTextView, so swapping slots 3
        // and 1 would compile but mix them up. A view of another type under these ids makes the
        // casts throw ClassCastException.
        super(bindingComponent, root, 0
                , (com.minovex.widget.ZCTextView) bindings[3]
                , (com.minovex.widget.ZCImageView) bindings[4]
                , (com.minovex.widget.ZCShapeView) bindings[2]
                , (com.minovex.widget.ZCTextView) bindings[1]
                );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the tag mapBindings used to find the root frame, then links the root view to this
        // binding and requests the first binding pass.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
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
