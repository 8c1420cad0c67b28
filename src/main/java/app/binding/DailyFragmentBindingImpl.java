/*
 * Concrete binding for the daily list layout, which includes a nested theme background layout at
 * slot 1. mapBindings creates that nested binding through the include table, and the constructor
 * registers it with setContainedBinding. Every invalidateAll, hasPendingBindings and
 * executeBindings call then carries the nested binding along, so the outer and inner bindings stay
 * in step. No variables are declared, so setVariable accepts none.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;
import app.res.ViewIds;

public class DailyFragmentBindingImpl extends DailyListBinding  {

	@Nullable
	private static final IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// The include table is sized to the same seven slots that mapBindings uses; the include
		// sits in slot 0's layout and fills slot 1 with its own binding object.
		sIncludes = new IncludedLayouts(7);
		sIncludes.setIncludes(0, 
			new String[] {"theme_bg_view"},
			new int[] {1},
			new int[] {LayoutRes.theme_bg_view});
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.fl_title, 2);
		sViewsWithIds.put(ViewIds.tv_title, 3);
		sViewsWithIds.put(ViewIds.setting, 4);
		sViewsWithIds.put(ViewIds.recycler_view, 5);
		sViewsWithIds.put(ViewIds.loadStatus, 6);
	}
	private long mDirtyFlags = -1L;
	@NonNull
	private final ConstraintLayout rootLayout;

	public DailyFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private DailyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// A local field count of 1 reserves one observable slot, though onFieldChange reports no
		// change for any field.
		super(bindingComponent, root, 1
			, (android.widget.FrameLayout) bindings[2]
			, (com.minovex.bussiness.common.ui.LoadStatusView) bindings[6]
			, (com.minovex.bussiness.daily.ui.DailyRecyclerView) bindings[5]
			, (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[4]
			, (ImageOverlayBinding) bindings[1]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[3]
			);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setContainedBinding(this.headerBinding);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x2 marks a full rebind; any non-zero value keeps hasPendingBindings true
				// until executeBindings clears it.
				mDirtyFlags = 0x2L;
		}
		headerBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// Work pending only in the included header also counts as pending for this binding.
		if (headerBinding.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
		executeBindingsOn(headerBinding);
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
