/*
 * Exposes an image, a recycler view, a text and a divider as final fields that the protected
 * constructor fills once from views a subclass supplies.
 */
package app.binding;

import android.view.View;

public abstract class RecyclerLayoutBinding extends androidx.databinding.ViewDataBinding {
    public final android.view.View divider;
    public final android.widget.ImageView imageView;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView textView;

    /**
     * The parameter order is image, recycler, text, divider, which differs from the field order,
     * so a subclass must pass the views in this sequence.
     */
    protected RecyclerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView textView
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.divider = divider;
    }
}
