/*
 * Binds a small empty-state layout by mapping 3 slots. The root in slot 0 stays in this class's
 * own field, and the image and text views are found by view ID and passed to the parent. With no
 * variables or observables, invalidateAll, executeBindings and hasPendingBindings only set, clear
 * and test a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class EmptyStateBinding extends IconTextBinding5 {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Populated by the trailing static block, which runs after this line because static
	 * initializers run in text order.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Guarded by this object's lock; the -1 start means a rebind is pending until the first
	 * executeBindings.
	 */
	private long dirtyFlags = -1L;
	private final ConstraintLayout rootLayout;
	
	public EmptyStateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 3 slots: the root plus the two mapped IDs.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
	}
	
	private EmptyStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2]);
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the tag that marked the root for mapping.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Nothing to bind, so only the flag is reset.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Returns true for any nonzero flag.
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
	
	static {
		// iv_empty goes to slot 1 and tv_empty to slot 2, matching the casts in the constructor.
		viewIdMap.put(ViewIds.iv_empty, 1);
		viewIdMap.put(ViewIds.tv_empty, 2);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }
}
