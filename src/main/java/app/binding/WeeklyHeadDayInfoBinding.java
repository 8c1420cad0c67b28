/*
 * Holds the four views of one day in the achievements weekly head, and inflates the layout that
 * produces them. inflate goes through inflateInternal with the default DataBindingComponent. The
 * result is cast to this abstract type, so the binding built for that layout must be a subclass of
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

/**
 * Views of one day in the weekly head of the achievements: weekday, date, today mark and finished icon.
 */
public abstract class WeeklyHeadDayInfoBinding extends ViewDataBinding {
    public final com.minovex.widget.ZCTextView achV2WeaklyInfoDay;
    public final com.minovex.widget.ZCImageView achV2WeaklyInfoFinished;
    public final com.minovex.widget.ZCShapeView achV2WeaklyInfoToday;
    public final com.minovex.widget.ZCTextView achV2WeaklyInfoWeek;

    /**
     * localFieldCount is passed on to ViewDataBinding as the number of observed fields the
     * subclass tracks.
     */
    protected WeeklyHeadDayInfoBinding(Object bindingComponent, View root, int localFieldCount,
            com.minovex.widget.ZCTextView achV2WeaklyInfoDay,
            com.minovex.widget.ZCImageView achV2WeaklyInfoFinished,
            com.minovex.widget.ZCShapeView achV2WeaklyInfoToday,
            com.minovex.widget.ZCTextView achV2WeaklyInfoWeek) {
        super(bindingComponent, root, localFieldCount);
        this.achV2WeaklyInfoDay = achV2WeaklyInfoDay;
        this.achV2WeaklyInfoFinished = achV2WeaklyInfoFinished;
        this.achV2WeaklyInfoToday = achV2WeaklyInfoToday;
        this.achV2WeaklyInfoWeek = achV2WeaklyInfoWeek;
    }

    /**
     * With attachToParent false, parent only supplies layout parameters and the inflated root is
     * not added to it.
     */
    public static WeeklyHeadDayInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (WeeklyHeadDayInfoBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_achievement_v2_weekly_head_day_info, parent, attachToParent,
            DataBindingUtil.getDefaultComponent());
    }
}
