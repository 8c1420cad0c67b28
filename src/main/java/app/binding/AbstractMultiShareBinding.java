/*
 * Holds the views of a share layout: a LinearLayoutCompat container, a shaped image, a
 * MultiPicView, a divider, and a nested IconTextBinding for included content. Only the protected
 * constructor sets these public final fields, so a subclass must locate the views and build the
 * nested binding before calling it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.preview.multi_share.MultiPicView;

public abstract class AbstractMultiShareBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final ShapeCatchImageView shapeImage;

    @NonNull
    public final MultiPicView multiPicView;

    @NonNull
    public final View divider;

    /**
     * content holds an IconTextBinding, not a view, so its views are reached through that
     * binding's fields.
     */
    @NonNull
    public final IconTextBinding content;

    protected AbstractMultiShareBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               LinearLayoutCompat container,
                               ShapeCatchImageView shapeImage,
                               MultiPicView multiPicView,
                               View divider,
                               IconTextBinding content
                              ) {
        // The nested IconTextBinding arrives already built, so the subclass creates it; this
        // constructor only stores the reference.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.shapeImage = shapeImage;
        this.multiPicView = multiPicView;
        this.divider = divider;
        this.content = content;
    }

}
