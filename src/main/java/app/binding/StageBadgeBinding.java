/*
 * Declares the five view fields of the stage badge layout and inflates that layout. inflate passes
 * the default binding component to inflateWithObject, which inflates
 * achievement_v2_detail_item_stage_badge into the given parent and casts the result to this type.
 * Concrete subclasses fill the fields through the protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView;
import com.minovex.bussiness.common.ui.TouchFrameLayout;
import com.minovex.widget.FreeSizeFrameLayout;
import com.minovex.widget.ZCImageView;

public abstract class StageBadgeBinding extends ViewDataBinding {
    public final AchievementV2BadgeView badgeView;
    public final TouchFrameLayout touchContainer;
    public final FreeSizeFrameLayout freeSizeContainer;
    public final ZCImageView effectImage;
    public final ZCImageView shadowImage;

    protected StageBadgeBinding(Object component, View root, int localFieldCount,
            AchievementV2BadgeView badgeView, TouchFrameLayout touchContainer,
            FreeSizeFrameLayout freeSizeContainer, ZCImageView effectImage,
            ZCImageView shadowImage) {
        super(component, root, localFieldCount);
        this.badgeView = badgeView;
        this.touchContainer = touchContainer;
        this.freeSizeContainer = freeSizeContainer;
        this.effectImage = effectImage;
        this.shadowImage = shadowImage;
    }

    /**
     * With attach true the inflated root is added to root, and with attach false root only
     * supplies layout params and may be null.
     */
    public static app.binding.StageBadgeBinding inflate(LayoutInflater layoutInflater,
            ViewGroup root, boolean attach) {
        return inflateWithObject(layoutInflater, root, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.StageBadgeBinding inflateWithObject(LayoutInflater layoutInflater,
            ViewGroup root, boolean attach,
            Object component) {
        // The cast throws ClassCastException if the binding made for this layout is not a
        // StageBadgeBinding.
        return (StageBadgeBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.achievement_v2_detail_item_stage_badge, root, attach, component);
    }
}
