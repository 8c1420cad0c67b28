/*
 * Wraps the account screen's inflated views in typed references, passing seven of them to the
 * TitleBarBinding3 constructor and keeping the root itself. The public constructor runs
 * mapBindings over the tree and hands the slot array to the private one. That one clears the
 * root's tag, registers the binding on the root and requests a first rebind. With no variables or
 * observed fields, a rebind only resets dirtyFlags to 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;

public class AccountBinding extends TitleBarBinding3 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slot index for each child id; for example, a view with id ViewIds.delete_account lands in
     * bindings[7].
     */
    private static final SparseIntArray viewIdMap;
    private final ConstraintLayout rootLayout9;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.titleBar, 1);
        viewIdMap.put(ViewIds.user_info, 2);
        viewIdMap.put(ViewIds.name_hint, 3);
        viewIdMap.put(ViewIds.name, 4);
        viewIdMap.put(ViewIds.login_platform_hint, 5);
        viewIdMap.put(ViewIds.login_platform, 6);
        viewIdMap.put(ViewIds.delete_account, 7);
    }

    public AccountBinding(DataBindingComponent bindingComponent, View root) {
        // The count is 8 slots: index 0 for the root plus the seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private AccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order, not slot order: the labels name_hint (3) and login_platform_hint (5),
        // the name (4), delete_account (7), login_platform (6), then the title bar at 1 and user info at 2.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[6], (SingleBackTitleBar) bindings[1], (ConstraintLayout) bindings[2]);

        // Slot 0 is the root; the parent constructor is not handed it, so it is held here.
        rootLayout9 = (ConstraintLayout) bindings[0];
        rootLayout9.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from invalidateAll until executeBindings next runs.
            if (this.dirtyFlags == 0) return false;

        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is refused.
        return false;
    }
}
