/*
 * Base binding for a layout of one image view and one text view, both stored as final fields when
 * the binding is constructed.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextBinding extends ViewDataBinding {

    public final AppCompatImageView iconView;
    public final AppCompatTextView textView;

    protected IconTextBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatImageView iconView
            , AppCompatTextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.textView = textView;
    }
}
