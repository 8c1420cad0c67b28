/*
 * Exposes the nine views of popup_achievement_card as final fields and offers a static inflate
 * that builds the layout and returns its binding. inflate goes through the data-binding inflation
 * path, which creates the binding registered for the layout. Callers therefore get an object whose
 * fields already point into the new view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the achievement card that pops up when an achievement is reached.
 */
public abstract class PopupAchievementCardBinding extends ViewDataBinding {
    public final android.view.View bgView;
    public final androidx.appcompat.widget.AppCompatTextView bigTitleText;
    public final androidx.appcompat.widget.AppCompatTextView descText;
    public final androidx.appcompat.widget.AppCompatImageView ivMedal;
    public final androidx.appcompat.widget.AppCompatImageView medalImage;
    /**
     * shadowRoot is the layout's root view, typed as AchievementCardRoot; the other eight views
     * sit in the tree beneath it.
     */
    public final com.minovex.bussiness.achievement.popup.AchievementCardRoot shadowRoot;
    public final com.minovex.bussiness.preview.view.shimmer.ShimmerLayout shimmerLayout;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    public final androidx.appcompat.widget.AppCompatImageView wheatImage;

    protected PopupAchievementCardBinding(Object bindingComponent, View root, int localFieldCount,
            android.view.View bgView,
            androidx.appcompat.widget.AppCompatTextView bigTitleText,
            androidx.appcompat.widget.AppCompatTextView descText,
            androidx.appcompat.widget.AppCompatImageView ivMedal,
            androidx.appcompat.widget.AppCompatImageView medalImage,
            com.minovex.bussiness.achievement.popup.AchievementCardRoot shadowRoot,
            com.minovex.bussiness.preview.view.shimmer.ShimmerLayout shimmerLayout,
            androidx.appcompat.widget.AppCompatTextView titleText,
            androidx.appcompat.widget.AppCompatImageView wheatImage) {
        super(bindingComponent, root, localFieldCount);
        this.bgView = bgView;
        this.bigTitleText = bigTitleText;
        this.descText = descText;
        this.ivMedal = ivMedal;
        this.medalImage = medalImage;
        this.shadowRoot = shadowRoot;
        this.shimmerLayout = shimmerLayout;
        this.titleText = titleText;
        this.wheatImage = wheatImage;
    }

    /**
     * With attachToRoot true the new tree is added to root; with false, root only supplies layout
     * parameters and may be null. The cast holds because the binding created for this layout
     * extends this class.
     */
    public static PopupAchievementCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (PopupAchievementCardBinding) ViewDataBinding.inflateInternal(inflater, app.res.LayoutRes.popup_achievement_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
