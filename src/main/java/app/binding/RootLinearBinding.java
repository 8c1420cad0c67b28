/*
 * Binds a layout whose only bound view is the root LinearLayout, which is found in slot 0 by its
 * tag and kept in this class's own field. The parent constructor receives no views. The binding
 * cycle only sets, clears and tests a dirty flag, since there are no variables or observables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RootLinearBinding extends BadgesHeadBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Null, so only the tagged root can fill the single slot.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = null;
	/**
	 * Guarded by this object's lock; the -1 start means a rebind is pending until the first
	 * executeBindings.
	 */
	private long dirtyFlags = -1L;
	private final LinearLayout rootLayout;
	
	public RootLinearBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIdMap));
	}
	
	private RootLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The parent receives only the root and a local field count of zero.
		super(bindingComponent, root, 0);
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the mapping tag from the root so its tag is free.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// There is nothing to bind, so executing only marks the binding clean.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Zero means there is no pending work.
			if (this.dirtyFlags == 0L)
				return false;
		}
		return true;
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId returns false.
        return false;
    }
}
