/*
 * Binds the color panel layout. mapBindings collects the root and six id-mapped views into a
 * seven-slot array, and the private constructor casts them into ColorPanelBaseBinding's fields and
 * marks the binding dirty. The layout has no variables or observable fields, so a binding pass
 * only clears dirtyFlags under a lock on this.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ColorPanelBinding extends ColorPanelBaseBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 6 belong to the ids below and slot 0 to the root, which is why the array size
        // passed to mapBindings is 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.panel_bulge, 1);
        viewsWithIds.put(ViewIds.panel, 2);
        viewsWithIds.put(ViewIds.panel_bg, 3);
        viewsWithIds.put(ViewIds.progress, 4);
        viewsWithIds.put(ViewIds.panel_num, 5);
        viewsWithIds.put(ViewIds.block_count, 6);
    }

    public ColorPanelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private ColorPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in the base constructor's order. blockCount comes first but reads slot 6,
        // the block_count slot, and panelRoot comes last at slot 0.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.minovex.bussiness.color.color_panel.normal.ColorPanelBgView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.minovex.bussiness.color.color_panel.normal.CircularProgress) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Clears the root's layout tag, then setRootTag stores this binding on the root for later
        // lookup.
        this.panelRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Without variables there is nothing to apply, so the pass just resets the flags.
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
