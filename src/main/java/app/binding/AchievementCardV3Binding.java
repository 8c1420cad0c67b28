/*
 * Holds the views of the popup_achievement_card_v3 layout as public final fields and inflates that
 * layout. inflate supplies the default binding component to inflateWithComponent, which inflates
 * through ViewDataBinding.inflateInternal and casts the result. The constructor is protected, so
 * instances come from a concrete subclass that passes the views in.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.achievement.popup.AchievementCardRoot;
import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;
import com.minovex.bussiness.preview.view.shimmer.ShimmerLayout;

public abstract class AchievementCardV3Binding extends ViewDataBinding {

    // views
    public final View background;
    public final MinovexMaterialButton claimButton;
    public final ShimmerLayout shimmer;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView iconImage;
    public final AchievementCardRoot cardRoot;
    public final AppCompatTextView titleText;
    public final AppCompatTextView bigTitleText;
    public final AppCompatTextView descText;

    /**
     * Stores each view exactly as given. _localFieldCount goes straight to ViewDataBinding as the
     * number of observable fields the subclass tracks.
     */
    protected AchievementCardV3Binding(Object _bindingComponent, View _root, int _localFieldCount, View background, MinovexMaterialButton claimButton, ShimmerLayout shimmer, AppCompatImageView coverImage, AppCompatImageView iconImage, AchievementCardRoot cardRoot, AppCompatTextView titleText, AppCompatTextView bigTitleText, AppCompatTextView descText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.claimButton = claimButton;
        this.shimmer = shimmer;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.cardRoot = cardRoot;
        this.titleText = titleText;
        this.bigTitleText = bigTitleText;
        this.descText = descText;
    }

    /**
     * Uses DataBindingUtil.getDefaultComponent(), so the caller gets whatever component is set
     * application-wide.
     */
    public static AchievementCardV3Binding inflate(LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot) {
        return inflateWithComponent(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AchievementCardV3Binding inflateWithComponent(LayoutInflater _inflater,
            ViewGroup _root, boolean _attachToRoot, Object _bindingComponent) {
        // The cast assumes this layout resource is bound to a subclass of this type; any other
        // binding class throws ClassCastException. When _attachToRoot is true, the inflated view
        // is added to _root, as with LayoutInflater.
        return (AchievementCardV3Binding)ViewDataBinding.inflateInternal(_inflater, LayoutRes.popup_achievement_card_v3, _root, _attachToRoot, _bindingComponent);
    }

}
