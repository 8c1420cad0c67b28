/*
 * Binds the panel-position switcher layout. mapBindings fills a four-slot array with the root plus
 * three id-mapped views, and the private constructor casts them into the base fields and marks the
 * binding dirty. There are no variables or observable fields, so dirty-flag handling is the only
 * binding work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ColorPanelSwitchBinding extends ColorPanelSwitchBaseBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is the root, so the three ids take slots 1 to 3 and the array size is 4.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.contentView, 1);
        viewsWithIds.put(ViewIds.bgView, 2);
        viewsWithIds.put(ViewIds.list, 3);
    }

    public ColorPanelSwitchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ColorPanelSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor. bgView comes first but reads slot 2;
        // contentView reads slot 1, list slot 3 and rootFrame slot 0.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout) bindings[1]
            , (com.minovex.bussiness.color.panel.PanelPositionSwitchRecyclerView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Drops the root's layout tag and records this binding on the root view.
        this.rootFrame.setTag(null);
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
        // No fields are observed, so changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
