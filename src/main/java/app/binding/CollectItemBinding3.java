/*
 * Binds a collection item layout by mapping 18 slots and handing the typed views to the parent
 * constructor. Slot 0 is the root, found by its tag, and slots 1 to 17 are found by view ID
 * through the static map. The layout has no variables or observables. The dirty flag only tracks
 * whether a rebind was requested, and executeBindings simply clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.collect.ui.CollectSelectView;

import app.res.ViewIds;

public class CollectItemBinding3 extends CollectItemBinding2 {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Guarded by this object's lock in every method that touches it; it starts at -1 so the
	 * binding counts as pending until the first executeBindings.
	 */
	private long dirtyFlags = -1L;
	
	public CollectItemBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 18 is one root slot plus the 17 ID entries in the map.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewIdMap));
	}
	
	private CollectItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The arguments follow the parent's parameter order rather than slot order; for example,
		// lottieView is mapped to slot 12 and arrives here cast to LottieAnimationView, so the map
		// and these casts must change together.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[15], (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[11], (ConstraintLayout) bindings[0], (Group) bindings[1], (View) bindings[2], (CollectSelectView) bindings[16], (ShapeableImageView) bindings[3], (ShapeableImageView) bindings[4], (AppCompatImageView) bindings[7], (ShapeableImageView) bindings[5], (AppCompatImageView) bindings[17], (LottieAnimationView) bindings[12], (ShapeableImageView) bindings[9], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[8]);
		// Removes the tag that identified the view during mapping, so the tag is free for other
		// use.
		contentLayout.setTag(null);
		setRootTag(root);
		// Sets the flag nonzero and asks for the first rebind.
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// Nothing is bound, so the rebind only marks the binding clean.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Zero means no pending work; any other value, including the starting -1, counts as
			// pending.
			if (this.dirtyFlags == 0L)
				return false;
		}
		return true;
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value serves, since hasPendingBindings only compares against zero.
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}
	
	static {
		// Each entry gives a view ID its slot: group_select goes to slot 1, and iv_white_select to
		// slot 17, the last one.
		viewIdMap.put(ViewIds.group_select, 1);
		viewIdMap.put(ViewIds.iv_bg, 2);
		viewIdMap.put(ViewIds.iv_real_bg, 3);
		viewIdMap.put(ViewIds.iv_select, 4);
		viewIdMap.put(ViewIds.iv_thumb, 5);
		viewIdMap.put(ViewIds.cl_lock_on, 6);
		viewIdMap.put(ViewIds.iv_shadow, 7);
		viewIdMap.put(ViewIds.tv_sub_topic_title, 8);
		viewIdMap.put(ViewIds.noNetBg, 9);
		viewIdMap.put(ViewIds.cl_in_progress, 10);
		viewIdMap.put(ViewIds.cl_lottie, 11);
		viewIdMap.put(ViewIds.lottieView, 12);
		viewIdMap.put(ViewIds.tv_in_progress_count, 13);
		viewIdMap.put(ViewIds.tv_in_progress_total_count, 14);
		viewIdMap.put(ViewIds.cl_lock, 15);
		viewIdMap.put(ViewIds.iv_icon, 16);
		viewIdMap.put(ViewIds.iv_white_select, 17);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }
}
