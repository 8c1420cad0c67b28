/*
 * Builds the binding for an achievement tab layout with a reward area. Fifteen view ids map to
 * slots 1 to 15, ViewDataBinding.mapBindings fills a 16-slot array from the root, and the views
 * are handed by slot to MyGalleryBaseBinding. The mapped views include tab containers, icons and
 * labels for library, daily and mine, a RadioGroup, and reward views. No variables or observed
 * fields exist, so the rebind cycle only sets and clears one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AchievementTabsBindingImpl extends MyGalleryBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order of the ids here. Slot 0 is not mapped, and it reaches the
     * superclass as a ConstraintLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.reward_bg, 1);
        sViewsWithIds.put(ViewIds.ach_tab_group, 2);
        sViewsWithIds.put(ViewIds.ach_tab_library, 3);
        sViewsWithIds.put(ViewIds.ach_iv_library, 4);
        sViewsWithIds.put(ViewIds.ach_tv_library, 5);
        sViewsWithIds.put(ViewIds.ach_tab_daily, 6);
        sViewsWithIds.put(ViewIds.ach_iv_daily, 7);
        sViewsWithIds.put(ViewIds.ac_tv_daily, 8);
        sViewsWithIds.put(ViewIds.ach_tab_mine, 9);
        sViewsWithIds.put(ViewIds.ach_iv_mine, 10);
        sViewsWithIds.put(ViewIds.ach_tv_mine, 11);
        sViewsWithIds.put(ViewIds.tv_bonus, 12);
        sViewsWithIds.put(ViewIds.reward_pic, 13);
        sViewsWithIds.put(ViewIds.reward_close, 14);
        sViewsWithIds.put(ViewIds.iv_white, 15);
    }

    public AchievementTabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 is one past the highest mapped slot, 15. Adding an id with a higher slot needs a
        // larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AchievementTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, slot 8
        // (ac_tv_daily) goes first and slot 0 goes twelfth. Changing an index binds the wrong view
        // or breaks its cast.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2) bindings[4]
            , (com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.RadioGroup) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[14]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        // The root's tag is cleared before setRootTag stores this binding in it.
        root.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of the flag with 0x1 and schedules the first rebind.
        invalidateAll();
    }
    /**
     * The flag is read under the same lock that invalidateAll() and executeBindings() write it with. Plain 64-bit long reads
     * and writes are not guaranteed atomic, so the lock keeps them whole.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sets the single dirty bit 0x1 under the lock, then calls requestRebind() after releasing it, so the lock
     * is not held during that call.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The local field count is 0, so nothing is observed and this always reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Rejects every variable id by returning false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
