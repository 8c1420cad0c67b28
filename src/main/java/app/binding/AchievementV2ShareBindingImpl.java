/*
 * Binds an achievement share layout that includes a nested logo-and-slogan layout. The include
 * table places that child binding in slot 1, the id map places six views in slots 2 to 7, and
 * mapBindings fills an 8-slot array that is passed by slot to AchievementShareBaseBinding. The
 * nested binding is registered as contained, and invalidation, pending checks and execution are
 * each forwarded to it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;
import app.res.ViewIds;

public class AchievementV2ShareBindingImpl extends AchievementShareBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized 8, the same slot count that ViewDataBinding.mapBindings receives below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The arguments are the index of the view holding the include (0), the include's layout
        // name, its target slot 1, and its layout resource. Slot 1 must match the cast to
        // IconTextBinding3 below.
        sIncludes.setIncludes(0, 
            new String[] {"view_achieve_logo_slogan"},
            new int[] {1},
            new int[] { LayoutRes.view_achieve_logo_slogan});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.achV2ShareBG, 2);
        sViewsWithIds.put(ViewIds.achV2ShareBadge, 3);
        sViewsWithIds.put(ViewIds.achV2ShareTitle, 4);
        sViewsWithIds.put(ViewIds.achV2ShareDetails, 5);
        sViewsWithIds.put(ViewIds.achV2ShareEarnedTimes, 6);
        sViewsWithIds.put(ViewIds.achV2ShareReachedTime, 7);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AchievementV2ShareBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AchievementV2ShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 1, reserves one local field slot even though onFieldChange handles
        // none. Slot 1 arrives as a child binding rather than a view.
        super(bindingComponent, root, 1
            , (com.minovex.widget.ZCImageView) bindings[2]
            , (com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView) bindings[3]
            , (com.minovex.widget.ZCTextView) bindings[5]
            , (com.minovex.widget.ZCTextView) bindings[6]
            , (app.binding.IconTextBinding3) bindings[1]
            , (com.minovex.widget.ZCTextView) bindings[7]
            , (com.minovex.widget.ZCTextView) bindings[4]
            );
        // Makes this binding the container of portrait, so the child's rebind requests are routed
        // through this binding. The call must come after super, once the field is set.
        this.setContainedBinding(this.portrait);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work even when mDirtyFlags is 0, if the included portrait binding
        // reports it.
        if (portrait.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2, leaving 0x1 clear. portrait is then marked through its own invalidateAll().
            mDirtyFlags = 0x2L;
        }
        portrait.invalidateAll();
        // Requested only after both this flag and the child's are set, so the scheduled pass sees
        // both as dirty.
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
        // After this flag is cleared, the child's pending bindings run through its own pass.
        ViewDataBinding.executeBindingsOn(portrait);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Nothing is observed, so no field change marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every variable id is rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
