/*
 * Binds a month title layout by mapping 2 slots: the root from its tag in slot 0 and tv_month by
 * view ID in slot 1. Both go to the parent constructor. The layout has no variables or
 * observables, so the dirty flag only records whether a rebind was requested.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MonthTitleBinding extends TitleBarBinding2 {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Filled by the static block below, which runs after this initializer because static
	 * initializers run in text order.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Read and written only under this object's lock; nonzero means pending.
	 */
	private long dirtyFlags = -1L;
	
	public MonthTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIdMap));
	}
	
	private MonthTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 0 is cast to ConstraintLayout and slot 1 to AppCompatTextView, in the parent's
		// parameter order.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[1]);
		// Clears the mapping tag so the view's tag is free for other use.
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// There are no bound expressions, so executing just marks the binding clean.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Zero means there is nothing left to bind.
			if (this.dirtyFlags == 0L)
				return false;
		}
		return true;
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value is enough, because hasPendingBindings only tests against zero.
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}
	
	static {
		viewIdMap.put(ViewIds.tv_month, 1);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id returns false.
        return false;
    }
}
