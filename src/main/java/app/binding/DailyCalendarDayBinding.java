/*
 * Holds the icon, day text and badge of one calendar-day item and provides static factories that
 * inflate LayoutRes.item_daily_calendar_day into this type. The three-argument factory supplies
 * the default component and delegates to the four-argument one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

public abstract class DailyCalendarDayBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDay;
    @NonNull
    public final android.widget.ImageView ivBadge;
    /**
     * ivIcon and ivBadge are both ImageViews, so swapping those arguments compiles and binds each
     * field to the other view.
     */
    protected DailyCalendarDayBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , androidx.appcompat.widget.AppCompatTextView tvDay
        , android.widget.ImageView ivBadge
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvDay = tvDay;
        this.ivBadge = ivBadge;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent() as the component and otherwise behaves like the four-argument
     * form.
     */
    @NonNull
    public static DailyCalendarDayBinding inflateDayItem(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateDayItem(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DailyCalendarDayBinding inflateDayItem(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object bindingComponent) {
        // With attachToParent true the inflated root is added to parent. The cast throws
        // ClassCastException if the layout is bound to another class.
        return (DailyCalendarDayBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.item_daily_calendar_day, parent, attachToParent, bindingComponent);
    }

}
