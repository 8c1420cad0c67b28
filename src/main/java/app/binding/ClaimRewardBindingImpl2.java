/*
 * Concrete binding for the reward-claim layout. A static table maps seven view ids to slots 1 to
 * 7, mapBindings fills an eight-slot array from the root view, and the private constructor casts
 * each slot into the matching field of the parent class. The layout has no variables, so
 * setVariable rejects every id and executeBindings only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ClaimRewardBindingImpl2 extends ClaimRewardBinding2  {

	@Nullable
	private static final IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// Slot 0 is taken by the root view, so the ids start at slot 1; the count of 8 passed to
		// mapBindings covers slots 0 to 7.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.bg_shadow, 1);
		sViewsWithIds.put(ViewIds.iv_icon, 2);
		sViewsWithIds.put(ViewIds.btn_claim, 3);
		sViewsWithIds.put(ViewIds.tv_title, 4);
		sViewsWithIds.put(ViewIds.tv_content, 5);
		sViewsWithIds.put(ViewIds.tv_size, 6);
		sViewsWithIds.put(ViewIds.bg_flash, 7);
	}
	/**
	 * Starts with every bit set, so the binding reports pending work before its first pass.
	 */
	private long mDirtyFlags = -1L;

	public ClaimRewardBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private ClaimRewardBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.LinearLayout) bindings[7]
			, (android.view.View) bindings[1]
			, (com.minovex.bussiness.common.ui.CommonButton) bindings[3]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[2]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[5]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[6]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[4]
			);
		// this.root is the ConstraintLayout field filled from slot 0, not the constructor's root
		// parameter used on the next line.
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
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
