/*
 * Stores a title text, an icon, a content layout and a button row as final fields, assigned once
 * by the protected constructor, so callers get direct access to the views.
 */
package app.binding;

import android.view.View;

public abstract class SimpleLinearBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.widget.LinearLayout buttonRow;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final android.widget.TextView titleText;

    /**
     * The order is title, icon, content layout, button row, which differs from the field order.
     */
    protected SimpleLinearBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , androidx.appcompat.widget.AppCompatImageView iconView
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.LinearLayout buttonRow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.buttonRow = buttonRow;
    }
}
