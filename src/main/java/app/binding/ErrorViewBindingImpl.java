/*
 * Binds an error view layout with a LinearLayout root holding an icon, a tips text and an action
 * button, exposed through ActionLabelBinding. It has no variables or observable fields, so its
 * only state is mDirtyFlags. Construction maps the views by id, clears the root tag and calls
 * invalidateAll. executeBindings then only resets the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.ui.CommonButton;

/**
 *
 * ErrorView
 *
 */
public class ErrorViewBindingImpl extends ActionLabelBinding {

    /**
     * Starts with all bits set, so the binding reports pending work from creation.
     */
    private long mDirtyFlags = -1;


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;


    /**
     * Maps the icon to slot 1, the tips text to slot 2 and the action button to slot 3; slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.error_ic, 1);
        sViewsWithIds.put(ViewIds.error_tips, 2);
        sViewsWithIds.put(ViewIds.error_action, 3);
    }

    private final LinearLayout mRootLayout;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Flags are raised before the request, so the scheduled executeBindings finds pending
        // work.
        requestRebind();
    }

    public ErrorViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ErrorViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button from slot 3 comes first, then the icon from slot 1 and the text from slot 2,
        // following the superclass parameter order rather than slot order.
        super(bindingComponent, root, 0
                , (CommonButton) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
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
