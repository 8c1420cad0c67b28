/*
 * Holds the views of the no-ad waiting dialog content: an image view and two text views. inflate
 * inflates the dialog content layout with the default binding component, and inflateWithComponent
 * accepts any component. The constructor takes textView first, then iconView, then
 * secondaryTextView, which differs from the field declaration order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NoAdWaitingDialogBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final androidx.appcompat.widget.AppCompatTextView secondaryTextView;
    public final androidx.appcompat.widget.AppCompatTextView textView;

    /**
     * Two text views share a type, so passing textView and secondaryTextView swapped compiles but
     * mixes up their content.
     */
    protected NoAdWaitingDialogBinding(Object bindingComponent, View root, int localFieldCount
                                       ,androidx.appcompat.widget.AppCompatTextView textView
                                       ,androidx.appcompat.widget.AppCompatImageView iconView
                                       ,androidx.appcompat.widget.AppCompatTextView secondaryTextView
                                       ) {
            super(bindingComponent, root, localFieldCount);
            this.textView = textView;
            this.iconView = iconView;
            this.secondaryTextView = secondaryTextView;
    }
    public static app.binding.NoAdWaitingDialogBinding
    inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.NoAdWaitingDialogBinding
    inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // No parent is given and attachToRoot is false, so the view comes back detached and
        // without parent layout parameters, ready to be used as dialog content. The cast throws
        // ClassCastException if the layout is bound to an unrelated binding type.
        return (app.binding.NoAdWaitingDialogBinding)ViewDataBinding.inflateInternal(inflater
            , app.res.LayoutRes.content_dialog_no_ad_waiting, null, false, bindingComponent);
    }
}
