/*
 * Abstract view holder for the achievement detail screen: it keeps one public final reference per
 * view of the achievement_v2_detail_fragment layout and offers static inflate methods that build
 * it. The inflate overloads chain: the three-argument one supplies DataBindingUtil's default
 * component to the four-argument one, which passes the layout id to
 * ViewDataBinding.inflateInternal. Because this class is abstract, the object that comes back is a
 * subclass instance, which hands the views it found to the protected constructor. The constructor
 * stores each view once, and callers then read the fields directly without further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

import app.res.LayoutRes;

/**
 * Every field below is public and final, fixed at construction, so pointing a field at a different
 * view means building a new binding.
 */
public abstract class AchievementV2DetailFragmentBinding extends ViewDataBinding {
    /**
     * Three fields share ZCTextView (titleText, descText, footerText) and three share ZCImageView
     * (iconImage, closeImage, shareImage), so the compiler cannot tell them apart and only the
     * constructor argument order decides which view lands in which field.
     */
    public final ZCTextView titleText;

    public final LinearLayout contentLayout;

    public final ZCImageView iconImage;

    public final AchievementV2BadgeView badgeView;

    public final AppCompatImageView backImage;

    public final ZCImageView closeImage;

    public final TouchFrameLayout touchLayout;

    /**
     * rootLayout and footerLayout are both ConstraintLayout, another pair that a swapped
     * constructor argument would cross silently.
     */
    public final ConstraintLayout rootLayout;

    public final ZCShapeTextView actionButton;

    public final ZCTextView descText;

    public final ShapeableImageView avatarImage;

    public final FrameLayout frameLayout;

    public final LottieDetailBgView detailBgView;

    public final LottieStarView starView;

    public final ProgressBar progressBar;

    public final Space spacer;

    public final ZCImageView shareImage;

    public final TextView nameText;

    public final AchievementV2StageRecyclerView stageRecycler;

    public final ZCShapeTextView secondaryButton;

    public final ZCTextView footerText;

    public final View dividerView;

    public final ConstraintLayout footerLayout;

    public final AchievementV2DetailBGView detailBgOverlay;

    public final LottieShimmerView shimmerView;

    public final SingleBackTitleBar titleBar;

    /**
     * The parameter order differs from the field order: avatarImage, nameText and backImage are
     * declared early as fields but come near the end here, so match calls to this signature rather
     * than to the field list. _localFieldCount goes straight to ViewDataBinding, which sizes its
     * observed-field tracking from it.
     */
    protected AchievementV2DetailFragmentBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ZCTextView titleText, LinearLayout contentLayout,
            ZCImageView iconImage, AchievementV2BadgeView badgeView, ZCImageView closeImage,
            TouchFrameLayout touchLayout, ConstraintLayout rootLayout,
            ZCShapeTextView actionButton, ZCTextView descText, FrameLayout frameLayout,
            LottieDetailBgView detailBgView, LottieStarView starView, ProgressBar progressBar,
            Space spacer, ZCImageView shareImage, AchievementV2StageRecyclerView stageRecycler,
            ZCShapeTextView secondaryButton, ZCTextView footerText, View dividerView,
            ShapeableImageView avatarImage, TextView nameText, ConstraintLayout footerLayout,
            AppCompatImageView backImage, AchievementV2DetailBGView detailBgOverlay,
            LottieShimmerView shimmerView, SingleBackTitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.badgeView = badgeView;
        this.closeImage = closeImage;
        this.touchLayout = touchLayout;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.descText = descText;
        this.frameLayout = frameLayout;
        this.detailBgView = detailBgView;
        this.starView = starView;
        this.progressBar = progressBar;
        this.spacer = spacer;
        this.shareImage = shareImage;
        this.stageRecycler = stageRecycler;
        this.secondaryButton = secondaryButton;
        this.footerText = footerText;
        this.dividerView = dividerView;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.footerLayout = footerLayout;
        this.backImage = backImage;
        this.detailBgOverlay = detailBgOverlay;
        this.shimmerView = shimmerView;
        this.titleBar = titleBar;
    }

    /**
     * DataBindingUtil.getDefaultComponent returns whatever setDefaultComponent last stored, or
     * null if nothing was set, so the result depends on app-wide setup done earlier.
     */
    public static AchievementV2DetailFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This overload is the single place that names the layout. inflateInternal returns the binding
     * class registered for that layout id, so that class must extend this type or the cast to the
     * declared return type fails.
     */
    @Deprecated
    public static AchievementV2DetailFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return inflateInternal(inflater, LayoutRes.achievement_v2_detail_fragment, root, attachToRoot, component);
    }
}
