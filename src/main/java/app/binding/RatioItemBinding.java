package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RatioItemBinding extends ViewDataBinding {

    public final com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout ratioLayout;
    public final com.minovex.bussiness.common.ui.ShapeCatchImageView photoView;
    public final android.view.View dividerView;

    /**
     * Parameter order (divider, photo, ratio layout) differs from field order; only the parameter
     * order binds callers.
     */
    protected RatioItemBinding(Object bindingComponent, View root, int localFieldCount
                              ,android.view.View dividerView
                              ,com.minovex.bussiness.common.ui.ShapeCatchImageView photoView
                              ,com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout ratioLayout
                              ) {
            super(bindingComponent, root, localFieldCount);
            this.dividerView = dividerView;
            this.photoView = photoView;
            this.ratioLayout = ratioLayout;
    }
}
