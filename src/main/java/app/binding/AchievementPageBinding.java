/*
 * Binds the achievement page layout by walking its view tree once into a 20-slot array and handing
 * the typed views to the parent class. In that array, slot 0 is the root, slot 1 is the binding of
 * the included theme background layout, and slots 2 to 19 come from the view ID map. The layout
 * has no variables or observables, so a rebind only clears the dirty flags and then runs the
 * included binding. Invalidation and pending checks on this object also reach the included
 * binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.minovex.bussiness.color.ui.TabLineView;
import com.minovex.bussiness.common.ui.CommonNavIcon;

import app.res.LayoutRes;
import app.res.ViewIds;

public class AchievementPageBinding extends MainPageBinding {
	
	/**
	 * Sized 20 to match the slot count given to mapBindings; an included layout's binding is
	 * stored at the slot index chosen in the static block.
	 */
	@Nullable
	private static final IncludedLayouts includes = new IncludedLayouts(20);
	@Nullable
	private static final SparseIntArray viewIdMap;
	
	static {
		// The view in slot 0 holds one include whose binding goes to slot 1; this runs after the
		// includes initializer because static initializers run in text order.
		includes.setIncludes(0, new String[]{"theme_bg_view"}, new int[]{1}, new int[]{LayoutRes.theme_bg_view});
		viewIdMap = new SparseIntArray();
		// Each put sends a view found by its ID to a fixed slot, and the numbers must agree with
		// the casts in the private constructor: view_pager goes to slot 13, which is cast to
		// ViewPager2.
		viewIdMap.put(ViewIds.cl_title, 2);
		viewIdMap.put(ViewIds.tv_title, 3);
		viewIdMap.put(ViewIds.ivTopBtnLeft, 4);
		viewIdMap.put(ViewIds.ivTopBtnRight, 5);
		viewIdMap.put(ViewIds.ll_tab, 6);
		viewIdMap.put(ViewIds.fl_progress, 7);
		viewIdMap.put(ViewIds.tv_progress, 8);
		viewIdMap.put(ViewIds.view_progress, 9);
		viewIdMap.put(ViewIds.fl_complete, 10);
		viewIdMap.put(ViewIds.tv_complete, 11);
		viewIdMap.put(ViewIds.view_complete, 12);
		viewIdMap.put(ViewIds.view_pager, 13);
		viewIdMap.put(ViewIds.achieve_float, 14);
		viewIdMap.put(ViewIds.fl_icon, 15);
		viewIdMap.put(ViewIds.iv_icon, 16);
		viewIdMap.put(ViewIds.iv_small_icon, 17);
		viewIdMap.put(ViewIds.tv_achievement_title, 18);
		viewIdMap.put(ViewIds.tv_desc, 19);
	}
	
	private final ConstraintLayout rootLayout;
	
	public AchievementPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewIdMap));
	}
	
	private AchievementPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The arguments follow the parent constructor's parameter order, not slot order, so
		// swapping two casts of the same type would still compile but wire the wrong views; the 1
		// is the local field count passed to ViewDataBinding.
		super(bindingComponent, root, 1, (ConstraintLayout) bindings[14], (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[10], (FrameLayout) bindings[15], (ConstraintLayout) bindings[7], (AppCompatImageView) bindings[16], (AppCompatImageView) bindings[17], (CommonNavIcon) bindings[4], (CommonNavIcon) bindings[5], (LinearLayoutCompat) bindings[6], (ImageOverlayBinding) bindings[1], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[3], (TabLineView) bindings[12], (ViewPager2) bindings[13], (TabLineView) bindings[9]);
		this.rootLayout = (ConstraintLayout) bindings[0];
		// Clears the mapping tag on the root layout so its tag is free once the views are found.
		this.rootLayout.setTag(null);
		// Registers the included binding as a child of this one, so its rebind requests are routed
		// through this parent.
		setContainedBinding(this.toolbarBinding);
		// Stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
		// later.
		setRootTag(root);
		// Marks everything dirty and schedules the first rebind.
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// There are no expressions to evaluate, so clearing the flags is this binding's whole
			// job; the included binding then runs outside the lock.
			this.dirtyFlags = 0L;
		}
		ViewDataBinding.executeBindingsOn(this.toolbarBinding);
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L)
				return true;
		}
		// Own flags are clean here, so any pending work can only come from the included binding.
		if (this.toolbarBinding.hasPendingBindings())
			return true;
		return false;
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value counts as pending; the included binding is invalidated as well so
			// both rebind together.
			this.dirtyFlags = 2L;
		}
		this.toolbarBinding.invalidateAll();
		requestRebind();
	}
	
	/**
	 * Starts nonzero, and the constructor's invalidateAll replaces it.
	 */
	private long dirtyFlags = -1L;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never asks for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variableId is rejected with false.
        return false;
    }
}
