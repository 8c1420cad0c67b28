/*
 * Keeps a gallery recycler view, an overlay view and a message text as final fields. A subclass
 * resolves the views and passes them to the protected constructor, which stores them unchanged.
 */
package app.binding;

import android.view.View;

public abstract class MyGalleryListBinding extends androidx.databinding.ViewDataBinding {
    public final com.minovex.bussiness.my_gallery.list.CommonRecyclerView recyclerView;
    public final android.view.View overlayView;
    public final androidx.appcompat.widget.AppCompatTextView messageText;

    /**
     * Views must arrive in this order: recycler view, overlay, message text.
     */
    protected MyGalleryListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minovex.bussiness.my_gallery.list.CommonRecyclerView recyclerView
        , android.view.View overlayView
        , androidx.appcompat.widget.AppCompatTextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.overlayView = overlayView;
        this.messageText = messageText;
    }
}
