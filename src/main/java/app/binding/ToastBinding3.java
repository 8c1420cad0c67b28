/*
 * Binds a toast layout with a ConstraintLayout root, a LinearLayout, a text and an arrow image to
 * SimpleLinearBinding, passing all four mapped views up and keeping none itself. After the parent
 * stores them, the constructor clears the tag on the parent's contentLayout, attaches the binding
 * to the root and calls invalidateAll. No variables exist, so a rebind only resets dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ToastBinding3 extends SimpleLinearBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // toast_root names the LinearLayout in slot 1, not the top-level root in slot 0.
        viewIdMap.put(ViewIds.toast_root, 1);
        viewIdMap.put(ViewIds.content, 2);
        viewIdMap.put(ViewIds.ivArrow, 3);
    }

    public ToastBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private ToastBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is content text (2), ivArrow (3), root (0), toast_root (1); the root is cast to
        // ConstraintLayout and toast_root to LinearLayout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[0], (LinearLayout) bindings[1]);

        contentLayout.setTag(null);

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
        return false;
    }
}
