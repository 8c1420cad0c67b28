/*
 * Holds a load-more recycler view and the coordinator layout around it as final fields, set once
 * by the protected constructor that subclasses call after resolving the views.
 */
package app.binding;

import android.view.View;

public abstract class LoadMoreListBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public final com.minovex.bussiness.common.uikit.LoadMoreRecyclerView loadMoreList;

    /**
     * The list comes before the coordinator in the parameter order, which is the reverse of the
     * field order.
     */
    protected LoadMoreListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minovex.bussiness.common.uikit.LoadMoreRecyclerView loadMoreList
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadMoreList = loadMoreList;
        this.coordinatorLayout = coordinatorLayout;
    }
}
