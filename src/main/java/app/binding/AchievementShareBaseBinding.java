/*
 * Gives typed access to the views of the achievement share layout and can inflate that layout
 * itself. The views are an image, a badge, name, description, time and total-count texts, and an
 * included portrait binding. Both inflate methods end in inflateInternal with no parent, so the
 * result is never attached to a view group.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.achievement.ui.AchievementV2BadgeView;
import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCTextView;

public abstract class AchievementShareBaseBinding extends ViewDataBinding {

    @NonNull
    public final ZCImageView achievementShare;

    @NonNull
    public final AchievementV2BadgeView badge;

    @NonNull
    public final ZCTextView desc;

    @NonNull
    public final ZCTextView name;

    /**
     * This is the only nullable field, because the portrait comes from an included layout's
     * binding. Check it for null before use.
     */
    @Nullable
    public final IconTextBinding3 portrait;

    @NonNull
    public final ZCTextView time;

    @NonNull
    public final ZCTextView totalCount;

    protected AchievementShareBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ZCImageView achievementShare, AchievementV2BadgeView badge, ZCTextView desc,
        ZCTextView name, IconTextBinding3 portrait, ZCTextView time, ZCTextView totalCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.achievementShare = achievementShare;
        this.badge = badge;
        this.desc = desc;
        this.name = name;
        this.portrait = portrait;
        this.time = time;
        this.totalCount = totalCount;
    }

    @NonNull
    public static AchievementShareBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component set on DataBindingUtil, which is null unless one was
        // installed.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AchievementShareBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // layout attributes are dropped. The caller must supply params when adding the view.
        return inflateInternal(inflater, LayoutRes.achievement_v2_view_share, null, false, component);
    }
}
