/*
 * Base binding for a month card in a daily calendar, holding a CardView and the RecyclerView
 * inside it as final fields. It is created by inflating the month item layout through the data
 * binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutRes;

public abstract class CalendarMonthItemBinding extends ViewDataBinding {

    public final CardView cardView;
    public final RecyclerView recyclerView;

    protected CalendarMonthItemBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , CardView cardView
            , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.cardView = cardView;
        this.recyclerView = recyclerView;
    }

    /**
     * Uses the library's default binding component; callers needing a specific component go
     * through inflateWithComponent.
     */
    public static CalendarMonthItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CalendarMonthItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        // The cast succeeds only while this layout resource is bound to this class.
        return (CalendarMonthItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.item_daily_calendar_month, parent, attachToParent,
                bindingComponent);
    }
}
