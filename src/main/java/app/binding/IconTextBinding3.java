/*
 * Holds an AppCompat image view and a text view that a subclass finds and passes in; both are
 * public final fields, so code reaches them directly without further lookups.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Generated data binding holder.
 */
public abstract class IconTextBinding3 extends ViewDataBinding {

    protected IconTextBinding3(Object bindingComponent, View contentView, int localFieldCount, AppCompatImageView iconImage, AppCompatTextView labelText) {
        super(bindingComponent, contentView, localFieldCount);
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public final AppCompatImageView iconImage;

    public final AppCompatTextView labelText;
}
