/*
 * Binds a dialog layout with two text inputs, their save buttons and a progress area by mapping 10
 * slots. The root in slot 0 is stored in this class's own field, and slots 1 to 9, found by view
 * ID, are passed to the parent constructor. With no variables or observables, the binding cycle
 * only sets, clears and tests a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PicPlanDialogBinding extends FormDialogBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Populated by the static block at the end; static initializers run in text order, so the map
	 * exists before the puts.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Shared by the three binding-cycle methods and only accessed under this object's lock.
	 */
	private long dirtyFlags = -1L;
	/**
	 * Holds the root, which is not among the views given to the parent.
	 */
	private final FrameLayout rootLayout;
	
	public PicPlanDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// 10 slots: the root plus nine mapped IDs.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
	}
	
	private PicPlanDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts follow the parent's parameter order; for example, btn_save_debugId is slot 7
		// and arrives first as an AppCompatButton, so the map and the casts must change together.
		super(bindingComponent, root, 0, (AppCompatButton) bindings[7], (AppCompatButton) bindings[4], (AppCompatEditText) bindings[6], (ConstraintLayout) bindings[5], (AppCompatTextView) bindings[2], (AppCompatEditText) bindings[3], (ConstraintLayout) bindings[1], (FrameLayout) bindings[8], (AppCompatImageView) bindings[9]);
		this.rootLayout = (FrameLayout) bindings[0];
		// Clears the tag that marked the root for mapping.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// There are no expressions to evaluate, so executing only marks the binding clean.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any nonzero flag, including the initial -1, reports pending work.
			if (this.dirtyFlags == 0L)
				return false;
		}
		return true;
	}
	
	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value works here, because only a comparison with zero is made.
			this.dirtyFlags = 1L;
		}
		requestRebind();
	}
	
	static {
		// Each ID is given a fixed slot; an ID missing from the layout leaves its slot null when
		// the constructor casts it.
		viewIdMap.put(ViewIds.kol_user_layout, 1);
		viewIdMap.put(ViewIds.dialog_master_user_title, 2);
		viewIdMap.put(ViewIds.edit_pic_plan, 3);
		viewIdMap.put(ViewIds.btn_save_pic_plan, 4);
		viewIdMap.put(ViewIds.debugId_layout, 5);
		viewIdMap.put(ViewIds.debugId, 6);
		viewIdMap.put(ViewIds.btn_save_debugId, 7);
		viewIdMap.put(ViewIds.progress_layout, 8);
		viewIdMap.put(ViewIds.progressbar, 9);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so a change never causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false.
        return false;
    }
}
