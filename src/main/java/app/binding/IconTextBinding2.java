/*
 * Connects a layout with an icon and a text view to its parent binding by id. There are no
 * variables or observed fields, so invalidateAll, executeBindings and hasPendingBindings only set,
 * clear and read one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class IconTextBinding2 extends IconTextBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // The icon takes slot 1 and the text slot 2; with the root at 0 the array holds 3.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.iv_icon, 1);
        viewIdMap.put(ViewIds.tv_content, 2);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public IconTextBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 passed here must match the slots in viewIdMap plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private IconTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the icon and then the text go to the parent in slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag links this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass right after setup.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Clearing the flag is all a pass does, since there are no expressions.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock shared with invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit 0x1 means the whole layout needs a pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so false every time.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set, so false for any id.
        return false;
    }
}
