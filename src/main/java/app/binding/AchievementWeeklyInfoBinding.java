/*
 * Wraps a layout whose only collected view is its root, an AchievementV2WeeklyInfoView, and which
 * has no variables or observed fields. The public constructor walks the view tree, and the private
 * one hands the root to the parent and requests a first pass. A lock-guarded dirty flag records
 * whether that pass is still owed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.minovex.bussiness.common.achievement.ui.AchievementV2WeeklyInfoView;
import androidx.databinding.DataBindingComponent;

public class AchievementWeeklyInfoBinding extends WeeklyCalendarBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = null;
    /**
     * Starts nonzero at -1, so hasPendingBindings returns true until executeBindings first clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public AchievementWeeklyInfoBinding(DataBindingComponent bindingComponent, View root) {
        // With one slot and no id map, only the root is collected, into slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewIds));
    }

    private AchievementWeeklyInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AchievementV2WeeklyInfoView) bindings[0]);
        weeklyInfoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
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
