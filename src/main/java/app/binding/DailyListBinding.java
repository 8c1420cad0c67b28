/*
 * Holds the views of the daily tab as public final fields. A concrete subclass finds the views and
 * passes them to the constructor, which stores each one once. The header is held as the binding of
 * an included layout rather than as a plain view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the daily tab: title bar with the settings icon, the list and its load status.
 */
public abstract class DailyListBinding extends ViewDataBinding {
    public final android.widget.FrameLayout frameLayout;
    public final com.minovex.bussiness.common.ui.LoadStatusView loadStatusView;
    public final com.minovex.bussiness.daily.ui.DailyRecyclerView recyclerView;
    public final com.minovex.bussiness.common.ui.CommonNavIcon navIcon;
    /**
     * The binding of the header's included layout, so its own views are reached through this
     * object, not through a view.
     */
    public final app.binding.ImageOverlayBinding headerBinding;
    public final androidx.appcompat.widget.AppCompatTextView emptyText;

    /**
     * The parameters must come in the same order as the fields they fill. localFieldCount is
     * passed through unchanged to ViewDataBinding.
     */
    protected DailyListBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.FrameLayout frameLayout,
            com.minovex.bussiness.common.ui.LoadStatusView loadStatusView,
            com.minovex.bussiness.daily.ui.DailyRecyclerView recyclerView,
            com.minovex.bussiness.common.ui.CommonNavIcon navIcon,
            app.binding.ImageOverlayBinding headerBinding,
            androidx.appcompat.widget.AppCompatTextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.loadStatusView = loadStatusView;
        this.recyclerView = recyclerView;
        this.navIcon = navIcon;
        this.headerBinding = headerBinding;
        this.emptyText = emptyText;
    }
}
