/*
 * Binds a navigation item layout that has several root views, walking all of them into 5 slots.
 * Slots 0 to 2 are filled from binding tags and slots 3 and 4 by view ID. The first root is passed
 * to the parent as the main root, and every root is tagged with this binding. Because the layout
 * has no variables or observables, the binding cycle only sets and clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.ShadowFrameLayout;

import app.res.ViewIds;

public class NavItemBinding extends ShadowCardBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Holds only slots 3 and 4, so slots 0 to 2 can only be filled from view tags.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Guarded by this object's lock; it starts nonzero so the binding is pending until the first
	 * rebind.
	 */
	private long dirtyFlags = -1L;
	
	public NavItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
		// Passing the roots array makes mapBindings scan each root's tree into the same 5 slots.
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5, includes, viewIdMap));
	}
	
	private NavItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
		// roots[0] serves as the binding's root; the casts follow the parent's parameter order,
		// not slot order.
		super(bindingComponent, roots[0], 0, (ShadowFrameLayout) bindings[1], (ShapeableImageView) bindings[3], (AppCompatImageView) bindings[4], (ShapeableImageView) bindings[0], (AppCompatTextView) bindings[2]);
		// These three views are the ones found by tag, so each tag is cleared once mapping is
		// done.
		shadowLayout.setTag(null);
		thumbImage.setTag(null);
		titleView.setTag(null);
		// Tags every root with this binding, so DataBindingUtil.getBinding works from any of them.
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
		// nav_bg goes to slot 3, which is cast to ShapeableImageView, and nav_icon goes to slot 4,
		// cast to AppCompatImageView.
		viewIdMap.put(ViewIds.nav_bg, 3);
		viewIdMap.put(ViewIds.nav_icon, 4);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observables, this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every variableId is refused.
        return false;
    }
}
