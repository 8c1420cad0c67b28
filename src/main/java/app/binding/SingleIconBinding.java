/*
 * Base binding for a layout with one image view, kept as a public final field.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleIconBinding extends ViewDataBinding {

    public final AppCompatImageView iconView;

    protected SingleIconBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
    }
}
