/*
 * Binds a two-slot layout: slot 0 is the root FrameLayout kept here, and slot 1, found by the
 * achV2MyBadgesViewAll id, is the TouchFrameLayout passed up to AbstractTouchFrameBinding. There
 * are no variables, so executeBindings only clears the dirtyFlags that invalidateAll set.
 * hasPendingBindings reports whether that clearing has happened yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import app.res.ViewIds;

import androidx.databinding.DataBindingComponent;

import com.minovex.bussiness.common.ui.TouchFrameLayout;

public class BadgesViewAllBindingImpl extends AbstractTouchFrameBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Index 1 must stay in step with the cast of bindings[1]; mapBindings is sized at 2 to hold
     * the root plus this one view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final FrameLayout rootFrame;

    /**
     * -1 marks work as pending from construction until the first pass.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.achV2MyBadgesViewAll, 1);
    }

    public BadgesViewAllBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private BadgesViewAllBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TouchFrameLayout)bindings[1]);
        this.rootFrame = (FrameLayout)bindings[0];
        // Clearing the root tag and then calling setRootTag leaves the root tagged with this
        // binding; invalidateAll follows so the first pass sees built fields.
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
