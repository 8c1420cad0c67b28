/*
 * Holds the panel position layout's views as public final fields, set once by the protected
 * constructor that a concrete subclass calls; callers reach them directly, and no data is bound
 * here.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.color.panel.PanelPositionSwitchRecyclerView;

public abstract class PanelPositionBinding extends ViewDataBinding {

    // views
    public final ConstraintLayout container;
    public final View divider;
    public final AppCompatImageView icon;
    public final PanelPositionSwitchRecyclerView positionList;
    public final AppCompatTextView label;

    /**
     * Views are assigned by position, so the subclass must supply them in exactly this order.
     */
    protected PanelPositionBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, View divider, AppCompatImageView icon, PanelPositionSwitchRecyclerView positionList, AppCompatTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.divider = divider;
        this.icon = icon;
        this.positionList = positionList;
        this.label = label;
    }

}
