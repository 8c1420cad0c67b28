/*
 * Binds the achievement item layout: mapBindings fills nine slots, eight named by id plus the
 * FrameLayout root in slot 0. The private constructor hands the eight children to
 * AchievementBubbleBinding in that class's parameter order. After tagging the root with this
 * binding it calls invalidateAll, so hasPendingBindings reports true until the scheduled
 * executeBindings clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout;

public class AchievementItemBinding2 extends AchievementBubbleBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private final FrameLayout rootLayout;
    /**
     * Starts at -1 (all bits set), but invalidateAll in the constructor sets it to 1; only 0 means
     * nothing is pending.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.ivArrow, 1);
        viewIdMap.put(ViewIds.shadowRoot, 2);
        viewIdMap.put(ViewIds.bg, 3);
        viewIdMap.put(ViewIds.fl_icon, 4);
        viewIdMap.put(ViewIds.iv_icon, 5);
        viewIdMap.put(ViewIds.iv_small_icon, 6);
        viewIdMap.put(ViewIds.tv_achievement_title, 7);
        viewIdMap.put(ViewIds.tv_desc, 8);
    }

    public AchievementItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private AchievementItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is bg (3), fl_icon (4), ivArrow (1), iv_icon (5), iv_small_icon (6), shadowRoot
        // (2), title (7), desc (8). A slot whose view has another type throws ClassCastException
        // here.
        super(bindingComponent, root, 0, (View) bindings[3], (FrameLayout) bindings[4], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[6], (ShadowConstraintLayout) bindings[2], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[8]);

        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) return false;

        }

        return true;
    }

    @Override
    public void invalidateAll() {
        // Written under this object's lock, as every dirtyFlags access is, so a read on another
        // thread sees the write.
        synchronized (this) {
            this.dirtyFlags = 1;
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
