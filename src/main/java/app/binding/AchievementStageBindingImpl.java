/*
 * Binds the stage badge layout: mapBindings scans the FrameLayout-rooted tree once into a six-slot
 * array, each slot is cast to the view type StageBadgeBinding expects, and the binding is linked
 * to the root. The layout has no variables or observed fields, so the rebind cycle only sets and
 * clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AchievementStageBindingImpl extends StageBadgeBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // These ids fill slots 1 to 5, and slot 0 is the root, which is why mapBindings is asked
        // for six entries.
        sViewsWithIds.put(ViewIds.achV2StageEffect2, 1);
        sViewsWithIds.put(ViewIds.achV2StageEffect1, 2);
        sViewsWithIds.put(ViewIds.achV2StageShadow, 3);
        sViewsWithIds.put(ViewIds.achV2StageBadge, 4);
        sViewsWithIds.put(ViewIds.achV2StageLock, 5);
    }

    public AchievementStageBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , sIncludes, sViewsWithIds));
    }
    private AchievementStageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in id order: touchContainer gets slot 2, freeSizeContainer slot 1,
        // effectImage slot 5 (achV2StageLock) and shadowImage slot 3.
        super(bindingComponent, root, 0
            , (com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView) bindings[4]
            , (com.minovex.bussiness.common.ui.TouchFrameLayout) bindings[2]
            , (com.minovex.widget.FreeSizeFrameLayout) bindings[1]
            , (com.minovex.widget.ZCImageView) bindings[5]
            , (com.minovex.widget.ZCImageView) bindings[3]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change event never leads to a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
