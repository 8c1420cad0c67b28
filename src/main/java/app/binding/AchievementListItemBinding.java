package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView;
import com.minovex.widget.ZCTextView;

public abstract class AchievementListItemBinding extends ViewDataBinding {

    public final ZCTextView nameText;
    public final ProgressBar progressBar;
    public final ZCTextView countText;
    public final AchievementV2BadgeView badgeView;

    /**
     * Constructor arguments arrive in badge, name, progress and count order, which differs from
     * the field order above, so a subclass must pass its views in this parameter order.
     */
    protected AchievementListItemBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , AchievementV2BadgeView badgeView
            , ZCTextView nameText
            , ProgressBar progressBar
            , ZCTextView countText

    ) {
        super(bindingComponent, root, localFieldCount);
        this.badgeView = badgeView;
        this.nameText = nameText;
        this.progressBar = progressBar;
        this.countText = countText;
    }

    /**
     * Delegates to inflateWithComponent with the library's default component, so no custom binding
     * adapters are supplied unless one was set globally.
     */
    public static AchievementListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AchievementListItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        // inflateInternal inflates the row layout and builds its binding; the cast holds only
        // while that layout resource is bound to this class.
        return (AchievementListItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.achievement_v2_list_item, parent, attachToParent,
                bindingComponent);
    }
}
