/*
 * Holds two icon image views and a divider view. TwoIconBindingImpl finds them in a layout given
 * as an array of top-level views and passes them to the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTwoIconBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon1;

    @NonNull
    public final AppCompatImageView icon2;

    /**
     * Typed as a plain View, so only View methods are available on it.
     */
    @NonNull
    public final View divider;

    protected AbstractTwoIconBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               AppCompatImageView icon1,
                               AppCompatImageView icon2,
                               View divider
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.divider = divider;
    }

}
