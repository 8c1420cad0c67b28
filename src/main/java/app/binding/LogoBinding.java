/*
 * Binds the logo layout, which is a LinearLayoutCompat holding an image and a description text.
 * The public constructor maps the tree into three slots: the root in slot 0, and the logo and
 * logo_desc ids in slots 1 and 2. The private constructor passes slots 1 and 2 to the superclass
 * and keeps the root layout. No variables are bound, so executeBindings only clears the pending
 * flag that invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LogoBinding extends IconTextBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Indices 1 and 2 must stay below the size 3 passed to mapBindings; slot 0 is taken by the
     * tagged root.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    // View ids mapped to their index in the bindings array
    static {
        viewIds.put(app.res.ViewIds.logo, 1);
        viewIds.put(app.res.ViewIds.logo_desc, 2);
    }
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    /**
     * Nonzero at start, so the first hasPendingBindings call returns true until executeBindings
     * runs.
     */
    private long dirtyFlags = -1;

    public LogoBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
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
            // Marks the binding as pending before requestRebind schedules the next
            // executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    private LogoBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The logo image (slot 1) goes to the superclass's image argument and logo_desc (slot 2)
        // to its text argument. A different view type under either id makes these casts throw.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag that let mapBindings find the root, then links the root view to this
        // binding and requests the first binding pass.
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
