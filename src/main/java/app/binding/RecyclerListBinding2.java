/*
 * Binds a list layout with several root views that holds three text views and a RecyclerView. All
 * four slots are filled from binding tags because there is no view ID map. The first root is
 * passed to the parent as the main root, and every root is tagged with this binding. There are no
 * variables or observables, so the binding cycle only sets and clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerListBinding2 extends RecyclerListBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Null, so mapBindings finds views only by their tags and never by view ID.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = null;
	
	public RecyclerListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
		// mapBindings scans each root's tree into the same 4 slots.
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, includes, viewIdMap));
	}
	
	private RecyclerListBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
		// roots[0] becomes the binding's root; the casts follow the parent's parameter order, so
		// slot 0 is the last argument.
		super(bindingComponent, roots[0], 0, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (RecyclerView) bindings[3], (AppCompatTextView) bindings[0]);
		// All four views were found by tag, so each one has its tag cleared.
		titleView.setTag(null);
		subtitleView.setTag(null);
		recyclerView.setTag(null);
		footerView.setTag(null);
		// Tags every root with this binding so DataBindingUtil.getBinding can find it from any of
		// them.
		setRootTag(roots);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Nothing is bound, so only the flag is reset.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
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
	
	/**
	 * Declared after the methods, but as an instance field it is still set to -1 before the
	 * constructor body calls invalidateAll.
	 */
	private long dirtyFlags = -1L;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }
}
