/*
 * Binds layout achievement_v2_list_item_divider, whose only mapped view is the root.
 * AchievementDividerBinding takes no views, so the binding just clears the root's tag, tags the
 * root with itself and keeps a dirty flag with nothing to bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout achievement_v2_list_item_divider: the views of AchievementDividerBinding, found by id or by their binding tag.
 */
public class AchievementV2ListItemDividerBinding extends AchievementDividerBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    public AchievementV2ListItemDividerBinding(DataBindingComponent bindingComponent, View root) {
        // One slot, for the root alone; the empty id map adds none.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private AchievementV2ListItemDividerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, which brings it back to 0.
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
        // There are no variables, so any id is refused.
        return false;
    }
}
