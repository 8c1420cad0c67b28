/*
 * Binds a login layout rooted at a ConstraintLayout: mapBindings fills seven slots, with the root
 * at slot 0 and six id-mapped views at slots 1 to 6. The constructor passes the six views to
 * TextFramesBinding and keeps the root in rootLayout. No variables are declared, so binding work
 * is limited to the dirtyFlags cycle.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LoginBindingImpl extends TextFramesBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // The ids at slots 3 and 5 are the FrameLayout containers, and the rest are text views.
        sViewsWithIds.put(ViewIds.login_title, 1);
        sViewsWithIds.put(ViewIds.login_desc, 2);
        sViewsWithIds.put(ViewIds.fl_facebook, 3);
        sViewsWithIds.put(ViewIds.loginFacebook, 4);
        sViewsWithIds.put(ViewIds.fl_google, 5);
        sViewsWithIds.put(ViewIds.loginGoogle, 6);
    }

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Text views come in slot order 2, 4, 6, 1, so login_title (slot 1) is the last argument.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Runs after mapBindings has placed the root at slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                // Pending simply means any nonzero dirtyFlags, since there is no child binding to
                // ask.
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
