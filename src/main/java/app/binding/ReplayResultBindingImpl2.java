/*
 * Concrete binding for the layout it wraps, extending PreviewBinding. A static table maps
 * twenty-four view ids to slots 1 to 24, mapBindings fills a twenty-five-slot array from the root
 * view, and the private constructor casts each slot into the parent's fields. Slots 23 and 24 are
 * ViewStubs wrapped in ViewStubProxy objects, whose bindings exist only after the stubs are
 * inflated, so executeBindings runs those bindings only when they are present. The layout declares
 * no variables, so setVariable accepts none.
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

public class ReplayResultBindingImpl2 extends PreviewBinding  {

	@Nullable
	private static final IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.rootBg, 1);
		sViewsWithIds.put(ViewIds.coordinator, 2);
		sViewsWithIds.put(ViewIds.bottom_sheet, 3);
		sViewsWithIds.put(ViewIds.iv_bg, 4);
		sViewsWithIds.put(ViewIds.iv_close, 5);
		sViewsWithIds.put(ViewIds.iv_restart, 6);
		sViewsWithIds.put(ViewIds.iv_delete, 7);
		sViewsWithIds.put(ViewIds.cl_bottom, 8);
		sViewsWithIds.put(ViewIds.btn_down, 9);
		sViewsWithIds.put(ViewIds.group, 10);
		sViewsWithIds.put(ViewIds.desc, 11);
		sViewsWithIds.put(ViewIds.cl_save, 12);
		sViewsWithIds.put(ViewIds.cl_share, 13);
		sViewsWithIds.put(ViewIds.cl_liked, 14);
		sViewsWithIds.put(ViewIds.cl_invited, 15);
		sViewsWithIds.put(ViewIds.cl_similar, 16);
		sViewsWithIds.put(ViewIds.cl_img_shadow, 17);
		sViewsWithIds.put(ViewIds.cl_img, 18);
		sViewsWithIds.put(ViewIds.replay_image_view, 19);
		sViewsWithIds.put(ViewIds.replay_video_view, 20);
		sViewsWithIds.put(ViewIds.iv_preview, 21);
		sViewsWithIds.put(ViewIds.loading, 22);
		sViewsWithIds.put(ViewIds.countView, 23);
		sViewsWithIds.put(ViewIds.countViewV2, 24);
	}
	private long mDirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout rootLayout;

	public ReplayResultBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
	}
	private ReplayResultBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the parent constructor's parameter order rather than slot order. Each
		// index must match its cast, or construction fails with ClassCastException.
		super(bindingComponent, root, 0
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
			, (com.minovex.bussiness.common.ui.button.CommonIconButton) bindings[9]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
			, (android.widget.FrameLayout) bindings[18]
			, (android.view.View) bindings[17]
			, (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[15]
			, (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[14]
			, (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[12]
			, (com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn) bindings[13]
			, (com.minovex.bussiness.preview.SimilarIcon) bindings[16]
			, (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
			, new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[23])
			, new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[24])
			, (androidx.appcompat.widget.AppCompatTextView) bindings[11]
			, (androidx.constraintlayout.widget.Group) bindings[10]
			, (com.google.android.material.imageview.ShapeableImageView) bindings[4]
			, (com.minovex.bussiness.common.ui.TouchImageView) bindings[5]
			, (com.minovex.bussiness.common.ui.TouchImageView) bindings[7]
			, (com.minovex.bussiness.common.ui.ShapeCatchImageView) bindings[21]
			, (com.minovex.bussiness.common.ui.TouchImageView) bindings[6]
			, (androidx.appcompat.widget.AppCompatImageView) bindings[22]
			, (com.cyvinex.paintcolor.replay.ReplayView) bindings[19]
			, (com.minovex.bussiness.preview.view.RenveRiaView) bindings[20]
			, (android.widget.FrameLayout) bindings[1]
			);
		// Each proxy needs its containing binding before its stub inflates, because it uses that
		// binding's component to create the stub's own binding, which getBinding then returns.
		this.stubColorCount.setContainingBinding(this);
		this.stubColorCountLarge.setContainingBinding(this);
		// Slot 0 is not passed to the parent, so the root layout is held in a private field here
		// and its lookup tag is cleared.
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Any non-zero value makes hasPendingBindings return true until executeBindings
				// resets it.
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
		// The flags are cleared under the lock before any view work, so a setter or invalidateAll
		// that runs during the pass leaves a fresh non-zero flag.
		synchronized(this) {
			mDirtyFlags = 0;
		}
		// getBinding stays null until the stub is inflated, and an uninflated stub has nothing to
		// bind, so each check skips it.
		if (stubColorCount.getBinding() != null) {
			executeBindingsOn(stubColorCount.getBinding());
		}
		if (stubColorCountLarge.getBinding() != null) {
			executeBindingsOn(stubColorCountLarge.getBinding());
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
