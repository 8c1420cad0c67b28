/*
 * Binds a dialog layout with a close icon, a progress bar, a Lottie view and a text view by
 * mapping 7 slots. The root in slot 0 is kept in this class's own field, while slots 1 to 6, found
 * by view ID, go to the parent constructor. The layout has no variables or observables, so the
 * binding cycle only sets and clears a dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.bussiness.common.ui.CommonNavIcon;

import app.res.ViewIds;

public class DownloadDialogBinding extends NavLoadingBinding {
	
	@Nullable
	private static final IncludedLayouts includes = null;
	/**
	 * Filled by the static block at the end, which runs after this initializer because static
	 * initializers run in text order.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	/**
	 * Touched only under this object's lock; any nonzero value means a rebind is pending.
	 */
	private long dirtyFlags = -1L;
	/**
	 * Holds the root, which the parent constructor does not receive.
	 */
	private final FrameLayout rootLayout;
	
	public DownloadDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
	}
	
	private DownloadDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The order follows the parent's parameters: progress is slot 4, cast to ProgressBar, and
		// lottieView is slot 5.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (CommonNavIcon) bindings[2], (ConstraintLayout) bindings[3], (LottieAnimationView) bindings[5], (ProgressBar) bindings[4], (AppCompatTextView) bindings[6]);
		this.rootLayout = (FrameLayout) bindings[0];
		// Clears the mapping tag from the root so it is free for other use.
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
	
	@Override
	protected void executeBindings() {
		synchronized (this) {
			// No expressions are bound, so executing only marks the binding clean.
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
		// The slot numbers here must agree with the casts in the private constructor.
		viewIdMap.put(ViewIds.fl_title, 1);
		viewIdMap.put(ViewIds.iv_close, 2);
		viewIdMap.put(ViewIds.loadingRoot, 3);
		viewIdMap.put(ViewIds.progress, 4);
		viewIdMap.put(ViewIds.lottieView, 5);
		viewIdMap.put(ViewIds.tv_download, 6);
	}

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }
}
