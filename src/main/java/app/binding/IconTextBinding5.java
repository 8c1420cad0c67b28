/*
 * Holds an image view and a text view, in that order, as public final fields for a concrete
 * subclass to fill in through the constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding5 extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final androidx.appcompat.widget.AppCompatTextView titleView;

    /**
     * The icon comes first and the title second; the two parameters have different types, so a
     * swap does not compile.
     */
    protected IconTextBinding5(Object bindingComponent, View root, int localFieldCount
                               ,androidx.appcompat.widget.AppCompatImageView iconView
                               ,androidx.appcompat.widget.AppCompatTextView titleView
                               ) {
            super(bindingComponent, root, localFieldCount);
            this.iconView = iconView;
            this.titleView = titleView;
    }
}
