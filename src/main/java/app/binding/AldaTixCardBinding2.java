/*
 * Binds the AldaTix card layout by filling an 11-slot array and passing the typed views to the
 * parent constructor. Slot 0 is the root, found by its tag, and slots 1 to 10 are found by view
 * ID. There are no variables, observables or includes. The dirty flag only records whether a
 * rebind was requested since the last executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.library.aldatix.AldaTixCardImageView;
import com.minovex.bussiness.library.aldatix.AldaTixCompleteView;
import com.minovex.bussiness.aldatix.AldaTixTagTextView;

import app.res.ViewIds;

public class AldaTixCardBinding2 extends AldaTixCardBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Shared by invalidateAll, executeBindings and hasPendingBindings, and only touched while
	 * holding this object's lock.
	 */
	private long dirtyFlags = -1L;
	
	public AldaTixCardBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIdMap));
	}
	
	private AldaTixCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The arguments follow the parent's parameter order, so the slot numbers appear shuffled;
		// each cast must match the type of the view mapped to that slot.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (AldaTixCompleteView) bindings[5], (AldaTixCardImageView) bindings[2], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[3], (ShapeableImageView) bindings[10], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (AldaTixTagTextView) bindings[4], (Space) bindings[6], (AppCompatTextView) bindings[7]);
		// Clears the tag that marked this view for mapping, leaving it free for other use.
		rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// There is nothing to bind, so a rebind only marks the binding clean.
			this.dirtyFlags = 0L;
		}
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any nonzero value, including the initial -1, means a rebind is pending.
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
		// Slot numbers must match the constructor's casts: newIcon goes to slot 10, which is cast
		// to ShapeableImageView.
		viewIdMap.put(ViewIds.loading_progress, 1);
		viewIdMap.put(ViewIds.image, 2);
		viewIdMap.put(ViewIds.mask, 3);
		viewIdMap.put(ViewIds.tag_aldatix, 4);
		viewIdMap.put(ViewIds.complete_tag, 5);
		viewIdMap.put(ViewIds.temp, 6);
		viewIdMap.put(ViewIds.title, 7);
		viewIdMap.put(ViewIds.progress, 8);
		viewIdMap.put(ViewIds.quote, 9);
		viewIdMap.put(ViewIds.newIcon, 10);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so every id is refused.
        return false;
    }
}
