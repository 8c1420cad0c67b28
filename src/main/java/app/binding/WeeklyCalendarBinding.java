/*
 * Wraps a single AchievementV2WeeklyInfoView inflated from
 * LayoutRes.achievement_v2_list_item_weekly_calendar. inflateLayout supplies the default binding
 * component and calls inflateLayoutWith. That method passes the layout, parent and attach flag to
 * ViewDataBinding.inflateInternal. The protected constructor stores the view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.bussiness.common.achievement.ui.AchievementV2WeeklyInfoView;

import app.res.LayoutRes;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WeeklyCalendarBinding extends ViewDataBinding {
  public final AchievementV2WeeklyInfoView weeklyInfoView;

  protected WeeklyCalendarBinding(Object bindingComponent, View root, int localFieldCount,
      AchievementV2WeeklyInfoView weeklyInfoView) {
    super(bindingComponent, root, localFieldCount);
    this.weeklyInfoView = weeklyInfoView;
  }

  public static WeeklyCalendarBinding inflateLayout(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    return inflateLayoutWith(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeeklyCalendarBinding inflateLayoutWith(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    // With attachToParent false, parent supplies only layout parameters and the caller must add
    // the root itself; with true, the root is added to parent here.
    return ViewDataBinding.<WeeklyCalendarBinding>inflateInternal(layoutInflater, LayoutRes.achievement_v2_list_item_weekly_calendar, parent, attachToParent, bindingComponent);
  }
}
