/*
 * Binds a statistics layout rooted at a LinearLayout: mapBindings fills eight slots, with the root
 * at slot 0 and seven id-mapped views. The constructor passes five EditTexts, an ImageView and a
 * TextView to InputCodeBinding and keeps the root in rootLayout. With no variables, the rebind
 * cycle only flips dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ResultStatsBindingImpl extends InputCodeBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // Slot numbers here decide the casts in the constructor: slots 3 to 7 must be EditTexts,
        // slot 2 an ImageView and slot 1 a TextView.
        sViewsWithIds.put(ViewIds.titleTv, 1);
        sViewsWithIds.put(ViewIds.imgBack, 2);
        sViewsWithIds.put(ViewIds.complete161, 3);
        sViewsWithIds.put(ViewIds.allcomplete, 4);
        sViewsWithIds.put(ViewIds.costTime, 5);
        sViewsWithIds.put(ViewIds.complete50, 6);
        sViewsWithIds.put(ViewIds.completemultiple10, 7);
    }

    public ResultStatsBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8
                , sIncludes, sViewsWithIds));
    }
    private ResultStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // EditTexts are passed in slot order 4, 3, 6, 7, 5, so allcomplete comes first and
        // costTime last.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root is cast to LinearLayout, so a different root type in the layout throws
        // ClassCastException here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, and none of the seven views is written to.
            this.dirtyFlags = 0;
        }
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
