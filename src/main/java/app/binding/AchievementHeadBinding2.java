/*
 * Binds the achievement header layout. The public constructor maps the root view tree into a
 * four-slot array, and the private constructor passes slots 1 to 3 to the superclass and keeps
 * slot 0 as the root layout. No variables are declared and no fields are observed, so dirtyFlags
 * only records whether a rebind has been requested since the last executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AchievementHeadBinding2 extends AchievementHeadBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot 0 is reserved for the tagged root view and these ids fill slots 1 to 3, so the size 4
     * passed to mapBindings must stay one more than the highest index here.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    // View ids mapped to their index in the bindings array
    static {
        viewIds.put(app.res.ViewIds.achHeadName, 1);
        viewIds.put(app.res.ViewIds.achHeadText, 2);
        viewIds.put(app.res.ViewIds.achHeadCountdown, 3);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1, which is nonzero, so the binding reports pending work until its first
     * executeBindings runs.
     */
    private long dirtyFlags = -1;

    public AchievementHeadBinding2(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only clears the pending state, and hasPendingBindings
            // returns false until invalidateAll runs again.
            dirtyFlags = 0;
        }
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
            // Any nonzero value marks the binding as pending; requestRebind then schedules
            // executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private AchievementHeadBinding2(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order decides which mapped view fills each superclass slot:
        // achHeadCountdown (index 3) first, then achHeadName (1), then achHeadText (2). A view of
        // another type in the layout makes these casts throw ClassCastException.
        super(bindingComponent, root, 0
                , (com.minovex.widget.ZCTextView) bindings[3]
                , (com.minovex.widget.ZCTextView) bindings[1]
                , (com.minovex.widget.ZCTextView) bindings[2]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root layout. setRootTag then links the
        // root view to this binding, and invalidateAll schedules the first pass.
        this.rootLayout.setTag(null);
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
