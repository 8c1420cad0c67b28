/*
 * Binds the progress dialog layout to the view fields of NoAdWaitingDialogBinding. The public
 * constructor maps four slots: the root in slot 0, and the iv_progress, tv_time and cancel_button
 * ids in slots 1 to 3. The private constructor passes these to the superclass as textView
 * (cancel_button), iconView (iv_progress) and secondaryTextView (tv_time), and keeps the root
 * layout. No variables are bound, so executeBindings only clears the pending flag that
 * invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ProgressDialogBinding extends NoAdWaitingDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 3 come from these ids and slot 0 from the tagged root, which gives the array size
     * 4 passed to mapBindings.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    // View ids mapped to their index in the bindings array
    static {
        viewIds.put(app.res.ViewIds.iv_progress, 1);
        viewIds.put(app.res.ViewIds.tv_time, 2);
        viewIds.put(app.res.ViewIds.cancel_button, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * -1 is nonzero, so the binding counts as pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public ProgressDialogBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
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
            // A nonzero value makes hasPendingBindings true until requestRebind leads to
            // executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private ProgressDialogBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes its views in the order text, icon, secondary text. So slot 3
        // (cancel_button) becomes textView, slot 1 (iv_progress) iconView, and slot 2 (tv_time)
        // secondaryTextView. If a view under one of these ids has another type, the casts throw
        // ClassCastException.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag used to find the root, then links the root view to this binding and
        // requests the first pass.
        this.rootLayout.setTag(null);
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
