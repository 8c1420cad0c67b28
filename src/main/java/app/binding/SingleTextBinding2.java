/*
 * Wraps one text view of a layout as a final field that the protected constructor sets from the
 * view a subclass supplies.
 */
package app.binding;

import android.view.View;

public abstract class SingleTextBinding2 extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView textView;

    protected SingleTextBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
