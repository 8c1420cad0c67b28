/*
 * Concrete binding for the layout it wraps. A static table maps fourteen view ids to slots 1 to
 * 14, mapBindings walks the root view into a fifteen-slot array, and the private constructor casts
 * each slot into the parent's typed fields. With no variables, a rebind does nothing beyond
 * clearing the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PictureVideoBindingImpl extends PictureVideoBinding  {

	@Nullable
	private static final IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.rootBg, 1);
		sViewsWithIds.put(ViewIds.co_root, 2);
		sViewsWithIds.put(ViewIds.bottom_sheet, 3);
		sViewsWithIds.put(ViewIds.iv_bg, 4);
		sViewsWithIds.put(ViewIds.tv_title, 5);
		sViewsWithIds.put(ViewIds.picture, 6);
		sViewsWithIds.put(ViewIds.iv_picture, 7);
		sViewsWithIds.put(ViewIds.tv_picture, 8);
		sViewsWithIds.put(ViewIds.video, 9);
		sViewsWithIds.put(ViewIds.iv_video, 10);
		sViewsWithIds.put(ViewIds.tv_video, 11);
		sViewsWithIds.put(ViewIds.fl_progress, 12);
		sViewsWithIds.put(ViewIds.cycleView, 13);
		sViewsWithIds.put(ViewIds.iv_icon, 14);
	}
	private long mDirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout rootLayout;

	public PictureVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Fifteen slots: the root view at index 0 plus the fourteen ids above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
	}
	private PictureVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments are passed in the parent constructor's parameter order, not slot order. Each
		// index must match its cast type, or construction fails with ClassCastException.
		super(bindingComponent, root, 0
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
			, (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
			, (com.minovex.bussiness.common.ui.CycleView) bindings[13]
			, (com.minovex.bussiness.common.ui.TouchFrameLayout) bindings[12]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[4]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[14]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[7]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[10]
			, (com.minovex.bussiness.common.ui.TouchConstraintLayout) bindings[6]
			, (android.widget.FrameLayout) bindings[1]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[8]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[5]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[11]
			, (com.minovex.bussiness.common.ui.TouchConstraintLayout) bindings[9]
			);
		// Slot 0 is not passed to the parent, so the root layout is kept in a private field here
		// and its lookup tag is cleared.
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// invalidateAll sets the dirty flag and requests a rebind, which schedules one first pass
		// of executeBindings.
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
