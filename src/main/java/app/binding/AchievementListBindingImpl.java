/*
 * Binds an achievement list screen whose root is a ConstraintLayout and exposes its background
 * view, title bar and recycler view through the AchievementV2ListBinding superclass. The layout
 * has no variables and no observable fields, so the only binding state is mDirtyFlags. The
 * constructor maps the views, clears their tags and calls invalidateAll. The executeBindings run
 * that follows only resets the flags and never touches a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.achievement.ui.AchievementV2ListBGView;
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;

public class AchievementListBindingImpl extends AchievementV2ListBinding {

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll call.
     */
    private long mDirtyFlags = -1;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is always the
     * root, so the three ids take slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.root_bg, 1);
        sViewsWithIds.put(ViewIds.titleBar, 2);
        sViewsWithIds.put(ViewIds.achList, 3);
    }


    private final ConstraintLayout mRootLayout;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public AchievementListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are needed: the root plus the three ids registered in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AchievementListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match the static map: 3 is the recycler view, 1 the background and 2
        // the title bar, in the order the superclass constructor expects.
        super(bindingComponent, root, 0,
                (AchievementV2RecycleView) bindings[3]
                , (AchievementV2ListBGView) bindings[1]
                , (SingleBackTitleBar) bindings[2]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the root, so the view's tag is free
        // for other code.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
