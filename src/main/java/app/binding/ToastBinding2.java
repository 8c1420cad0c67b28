/*
 * Holds the views of a toast layout as final fields set once through the protected constructor: a
 * title text, an icon, a badge, a background view and a container frame.
 */
package app.binding;

import android.view.View;

public abstract class ToastBinding2 extends androidx.databinding.ViewDataBinding {
    public final com.minovex.bussiness.common.uikit.recyclerview.ToastBgView backgroundView;
    public final androidx.appcompat.widget.AppCompatImageView badgeView;
    public final android.widget.FrameLayout container;
    public final android.widget.ImageView iconView;
    public final android.widget.TextView titleText;

    /**
     * Title text and icon come first and the container last. This order differs from the field
     * declarations, and subclasses must pass views to match it.
     */
    protected ToastBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.ImageView iconView
        , androidx.appcompat.widget.AppCompatImageView badgeView
        , com.minovex.bussiness.common.uikit.recyclerview.ToastBgView backgroundView
        , android.widget.FrameLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.backgroundView = backgroundView;
        this.container = container;
    }
}
