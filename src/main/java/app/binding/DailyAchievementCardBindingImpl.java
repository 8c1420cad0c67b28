/*
 * Binds the daily achievement card: the root is an AchievementCardRoot at slot 0, and mapBindings
 * fills nine slots in total, eight of them from the id table. Every slot, root included, is cast
 * and passed to AchievementCardV3Binding, so no separate root field is kept here. The rebind cycle
 * has nothing to bind and only sets and clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class DailyAchievementCardBindingImpl extends AchievementCardV3Binding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.bg, 1);
        // imgRoot takes slot 2 and is cast to ShimmerLayout in the constructor, so the layout must
        // use that type for this id.
        sViewsWithIds.put(ViewIds.imgRoot, 2);
        sViewsWithIds.put(ViewIds.ivCover, 3);
        sViewsWithIds.put(ViewIds.ivDailyBg, 4);
        sViewsWithIds.put(ViewIds.btnClaim, 5);
        sViewsWithIds.put(ViewIds.tvTitle, 6);
        sViewsWithIds.put(ViewIds.tvBigTitle, 7);
        sViewsWithIds.put(ViewIds.tvDesc, 8);
    }

    public DailyAchievementCardBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , sIncludes, sViewsWithIds));
    }
    private DailyAchievementCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root (slot 0) is passed sixth, and the three text views follow in slot order 7, 8,
        // 6.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.minovex.bussiness.common.ui.button.MinovexMaterialButton) bindings[5]
            , (com.minovex.bussiness.preview.view.shimmer.ShimmerLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.minovex.bussiness.achievement.popup.AchievementCardRoot) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // cardRoot is one of the parent's fields, and its tag is cleared only after mapBindings
        // has finished with the tree.
        this.cardRoot.setTag(null);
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
        // requestRebind runs outside the lock, so the lock is not held while a rebind is
        // scheduled.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
