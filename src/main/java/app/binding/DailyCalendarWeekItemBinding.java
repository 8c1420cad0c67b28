/*
 * Inflates a calendar week item layout that exposes one text view. inflate supplies the default
 * component to inflateWithComponent, which has the data binding library inflate the LayoutRes id
 * and casts the result to this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

/**
 * Generated data binding holder for layout item_daily_calendar_week.
 */
public abstract class DailyCalendarWeekItemBinding extends ViewDataBinding {

    protected DailyCalendarWeekItemBinding(Object bindingComponent, View contentView, int localFieldCount, AppCompatTextView weekdayText) {
        super(bindingComponent, contentView, localFieldCount);
        this.weekdayText = weekdayText;
    }

    /**
     * The single bound view of this layout.
     */
    public final AppCompatTextView weekdayText;

    @NonNull
    @CheckResult
    public static DailyCalendarWeekItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component held by DataBindingUtil; prefer this to inflateWithComponent,
        // which is marked deprecated.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    @CheckResult
    public static DailyCalendarWeekItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Adds the inflated root to parent only when parent is non-null and attachToParent is
        // true; a non-null parent also supplies layout parameters.
        return (DailyCalendarWeekItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.item_daily_calendar_week, parent, attachToParent, bindingComponent);
    }
}
