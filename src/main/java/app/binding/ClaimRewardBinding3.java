/*
 * Binds a reward card layout with a claim button by mapping 11 slots and passing the typed views
 * to the parent class. Slot 0 comes from the root's tag and slots 1 to 10 from view IDs. The
 * layout has no variables or observables, so the binding cycle only clears a dirty flag that
 * invalidateAll sets and hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.ShapeCatchImageView;

import app.res.ViewIds;

public class ClaimRewardBinding3 extends PlanCardBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Read and written only under this object's lock; any nonzero value means a rebind is pending.
	 */
	private long dirtyFlags = -1L;
	
	public ClaimRewardBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIdMap));
	}
	
	private ClaimRewardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts are listed in the parent's parameter order, so a slot moved in the map must
		// also be moved here; bg_flash, for example, sits in slot 10 and arrives as a
		// LinearLayout.
		super(bindingComponent, root, 0, (LinearLayout) bindings[10], (View) bindings[1], (CommonButton) bindings[6], (Group) bindings[3], (AppCompatImageView) bindings[2], (ShapeCatchImageView) bindings[4], (LinearLayoutCompat) bindings[9], (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[8]);
		// Only this tagged view has its tag cleared, since the other views were found by ID rather
		// than by tag.
		detailLayout.setTag(null);
		// Lets DataBindingUtil.getBinding recover this binding from the root view.
		setRootTag(root);
		// Leaves the flag nonzero and schedules the first rebind.
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// No bound expressions exist, so executing only resets the flag.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// A zero flag means everything is bound, so nothing is pending.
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
		// Each view ID is assigned a fixed slot in the array passed to the constructor; an ID
		// missing from the layout leaves its slot null.
		viewIdMap.put(ViewIds.bg_shadow, 1);
		viewIdMap.put(ViewIds.iv_icon, 2);
		viewIdMap.put(ViewIds.group_count, 3);
		viewIdMap.put(ViewIds.iv_repeat_count, 4);
		viewIdMap.put(ViewIds.tv_repeat_count, 5);
		viewIdMap.put(ViewIds.btn_claim, 6);
		viewIdMap.put(ViewIds.tv_title, 7);
		viewIdMap.put(ViewIds.tv_content, 8);
		viewIdMap.put(ViewIds.ll_progress, 9);
		viewIdMap.put(ViewIds.bg_flash, 10);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change is never reported as needing a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so any variableId returns false.
        return false;
    }
}
