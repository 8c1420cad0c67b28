/*
 * Base binding for the daily calendar screen, holding its calendar view, month and week texts,
 * count and description texts, recycler view, load status view, nav icon, spacer, scale layout and
 * root LinearLayout. It also holds the ImageOverlayBinding of an included layout, whose views
 * belong to that nested binding rather than to this one. Every reference is a public final field
 * assigned once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonNavIcon;
import com.minovex.bussiness.common.ui.LoadStatusView;
import com.minovex.bussiness.common.ui.TouchAppTextView;
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout;
import com.minovex.bussiness.daily.ui.DailyCalendarView;
import com.minovex.bussiness.daily.ui.DailyRecyclerView;

public abstract class DailyCalendarBinding extends ViewDataBinding {

    public final TouchAppTextView titleText;
    public final DailyCalendarView calendarView;
    public final LinearLayout rootLayout;
    public final TextView monthText;
    public final TouchScaleFrameLayout scaleLayout;
    public final TextView weekText;
    public final AppCompatTextView countText;
    public final Space spaceView;
    public final LoadStatusView statusView;
    /**
     * Nested binding for an included layout; its own views are reached through it.
     */
    public final ImageOverlayBinding includedBinding;
    public final DailyRecyclerView recyclerView;
    public final CommonNavIcon navIcon;
    public final AppCompatTextView descText;

    /**
     * In the parameter list, the recycler view, nav icon and included binding come in a different
     * order from the fields, so subclasses must follow the parameters, not the field order.
     */
    protected DailyCalendarBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , TouchAppTextView titleText
            , DailyCalendarView calendarView
            , LinearLayout rootLayout
            , TextView monthText
            , TouchScaleFrameLayout scaleLayout
            , TextView weekText
            , AppCompatTextView countText
            , Space spaceView
            , LoadStatusView statusView
            , DailyRecyclerView recyclerView
            , CommonNavIcon navIcon
            , ImageOverlayBinding includedBinding
            , AppCompatTextView descText) {
        // Passes only the root and the count of local fields upward; the views are stored here.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.calendarView = calendarView;
        this.rootLayout = rootLayout;
        this.monthText = monthText;
        this.scaleLayout = scaleLayout;
        this.weekText = weekText;
        this.countText = countText;
        this.spaceView = spaceView;
        this.statusView = statusView;
        this.recyclerView = recyclerView;
        this.navIcon = navIcon;
        this.includedBinding = includedBinding;
        this.descText = descText;
    }
}
