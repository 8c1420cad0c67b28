/*
 * Holds the collect list screen's views as public final fields set by the protected constructor.
 * header is the binding of an included layout rather than a view, so the views inside it are
 * reached through that binding's own fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.bussiness.collect.ui.TouchLayoutGroup;
import com.minovex.bussiness.common.ui.LoadStatusView;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;

public abstract class CollectListBinding extends ViewDataBinding {

    // views
    public final SingleBackTitleBar titleBar;
    public final LoadStatusView loadStatus;
    public final RecyclerView list;
    public final ImageOverlayBinding header;
    public final TouchLayoutGroup group;

    protected CollectListBinding(Object _bindingComponent, View _root, int _localFieldCount, SingleBackTitleBar titleBar, LoadStatusView loadStatus, RecyclerView list, ImageOverlayBinding header, TouchLayoutGroup group) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.loadStatus = loadStatus;
        this.list = list;
        this.header = header;
        this.group = group;
    }

}
