/*
 * Binds a thumbnail item layout with several root views by walking every root into 4 slots. Slot 0
 * is the root ConstraintLayout, which is kept in this class's own field, and slots 1 to 3, found
 * by view ID, are passed to the parent. Every root is tagged with this binding. With no variables
 * or observables, the binding cycle only sets and clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout;

import app.res.ViewIds;

public class ThumbItemBinding extends RatioItemBinding {
	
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
	private final ConstraintLayout rootLayout;
	
	public ThumbItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
		// 4 slots: the tagged root plus three mapped IDs.
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, includes, viewIdMap));
	}
	
	private ThumbItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
		// roots[0] is the binding's main root; the casts follow the parent's parameter order, so
		// slot 3 comes before slot 2.
		super(bindingComponent, roots[0], 0, (View) bindings[1], (ShapeCatchImageView) bindings[3], (RatioFrameLayout) bindings[2]);
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the mapping tag on the root so the tag is free.
		this.rootLayout.setTag(null);
		// Tags each root so DataBindingUtil.getBinding can find this binding from any of them.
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
	
	static {
		// thumb_root goes to slot 1, which is cast to a plain View, and thumb_trans goes to slot
		// 3, cast to ShapeCatchImageView.
		viewIdMap.put(ViewIds.thumb_root, 1);
		viewIdMap.put(ViewIds.trans_view, 2);
		viewIdMap.put(ViewIds.thumb_trans, 3);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables, this never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }
}
