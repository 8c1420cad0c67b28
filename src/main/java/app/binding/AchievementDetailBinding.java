/*
 * Binds the achievement detail layout to the view fields of AchievementV2DetailFragmentBinding,
 * with no layout variables and no observed fields. The constructor maps the tree into a 27-slot
 * array: the root ConstraintLayout sits in slot 0 and 26 id'd views sit in slots 1 to 26. It
 * passes the 26 id'd views to the superclass and keeps the root in a private field. One dirty flag
 * drives the cycle: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings tests it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView;
import com.minovex.bussiness.common.achievement.ui.AchievementV2DetailBGView;
import com.minovex.bussiness.common.achievement.ui.AchievementV2StageRecyclerView;
import com.minovex.bussiness.common.achievement.ui.LottieDetailBgView;
import com.minovex.bussiness.common.achievement.ui.LottieShimmerView;
import com.minovex.bussiness.common.achievement.ui.LottieStarView;
import com.minovex.bussiness.common.ui.TouchFrameLayout;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;
import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCShapeTextView;
import com.minovex.widget.ZCTextView;

public class AchievementDetailBinding extends AchievementV2DetailFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each slot number here must be unique and below 27, the array size given to mapBindings;
        // a number outside that range would index past the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.root_bg, 1);
        sViewsWithIds.put(ViewIds.achDetailEffectLightLottie, 2);
        sViewsWithIds.put(ViewIds.achDetailContent, 3);
        sViewsWithIds.put(ViewIds.achDetailEffect, 4);
        sViewsWithIds.put(ViewIds.achDetailEffectStar, 5);
        sViewsWithIds.put(ViewIds.achDetailBadgeShadow, 6);
        sViewsWithIds.put(ViewIds.achDetailBadge, 7);
        sViewsWithIds.put(ViewIds.shimmerView, 8);
        sViewsWithIds.put(ViewIds.achDetailTime, 9);
        sViewsWithIds.put(ViewIds.achDetailTitle, 10);
        sViewsWithIds.put(ViewIds.achDetailDetail, 11);
        sViewsWithIds.put(ViewIds.achDetailCount, 12);
        sViewsWithIds.put(ViewIds.achDetailAvailableRewardGroup, 13);
        sViewsWithIds.put(ViewIds.achDetailAvailableRewardImg, 14);
        sViewsWithIds.put(ViewIds.achDetailAvailableRewardCount, 15);
        sViewsWithIds.put(ViewIds.achDetailProgress, 16);
        sViewsWithIds.put(ViewIds.achDetailProgressAndRewardOverlapping, 17);
        sViewsWithIds.put(ViewIds.achDetailReward, 18);
        sViewsWithIds.put(ViewIds.achDetailStages, 19);
        sViewsWithIds.put(ViewIds.achDetailCalm, 20);
        sViewsWithIds.put(ViewIds.titleBar, 21);
        sViewsWithIds.put(ViewIds.hint_view, 22);
        sViewsWithIds.put(ViewIds.hint_bg, 23);
        sViewsWithIds.put(ViewIds.ic_hint, 24);
        sViewsWithIds.put(ViewIds.baseLine, 25);
        sViewsWithIds.put(ViewIds.hint_btn_status, 26);
    }

    /**
     * -1L sets every bit, so the binding counts as pending before its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;

    public AchievementDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 27 is one root slot plus the 26 id'd slots listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27,
                sIncludes, sViewsWithIds));
    }

    private AchievementDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass signature, not slot order; for example, slot 15
        // (achDetailAvailableRewardCount) comes first and slot 21 (titleBar) comes last. Moving a
        // slot here without matching the signature would hand the wrong view to a field or fail
        // the cast.
        super(bindingComponent, root, 0, (ZCTextView) bindings[15], (LinearLayout) bindings[13], (ZCImageView) bindings[14], (AchievementV2BadgeView) bindings[7], (ZCImageView) bindings[6], (TouchFrameLayout) bindings[20], (ConstraintLayout) bindings[3], (ZCShapeTextView) bindings[12], (ZCTextView) bindings[11], (FrameLayout) bindings[4], (LottieDetailBgView) bindings[2], (LottieStarView) bindings[5], (ProgressBar) bindings[16], (Space) bindings[17], (ZCImageView) bindings[18], (AchievementV2StageRecyclerView) bindings[19], (ZCShapeTextView) bindings[9], (ZCTextView) bindings[10], (View) bindings[25], (ShapeableImageView) bindings[23], (TextView) bindings[26], (ConstraintLayout) bindings[22], (AppCompatImageView) bindings[24], (AchievementV2DetailBGView) bindings[1], (LottieShimmerView) bindings[8], (SingleBackTitleBar) bindings[21]);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapBindings has placed the root in slot 0.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so a rebind only marks the binding clean.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1L.
            if ((mDirtyFlags) == (0L)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single dirty bit, then calls requestRebind after leaving the lock.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, since the binding observes none; this matches the 0 local
        // fields passed to the superclass.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, which tells the caller the variable was not accepted.
        return false;
    }
}
