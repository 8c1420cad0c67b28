/*
 * Holds the views of a card inside a ShadowFrameLayout: a cover image, an icon, a thumbnail image
 * and a title. A concrete subclass passes them with the shadow layout first, and the constructor
 * stores each in a public final field.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ShadowCardBinding extends ViewDataBinding {

    public final com.google.android.material.imageview.ShapeableImageView coverImage;
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    public final com.google.android.material.imageview.ShapeableImageView thumbImage;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final com.minovex.bussiness.common.ui.ShadowFrameLayout shadowLayout;

    /**
     * coverImage and thumbImage are both ShapeableImageView, so they can be swapped without a
     * compile error. Subclasses must pass the cover before the icon and the thumbnail after it.
     */
    protected ShadowCardBinding(Object bindingComponent, View root, int localFieldCount
                                ,com.minovex.bussiness.common.ui.ShadowFrameLayout shadowLayout
                                ,com.google.android.material.imageview.ShapeableImageView coverImage
                                ,androidx.appcompat.widget.AppCompatImageView iconView
                                ,com.google.android.material.imageview.ShapeableImageView thumbImage
                                ,androidx.appcompat.widget.AppCompatTextView titleView
                                ) {
            // The base class is set up with localFieldCount before the five view fields are
            // assigned.
            super(bindingComponent, root, localFieldCount);
            this.shadowLayout = shadowLayout;
            this.coverImage = coverImage;
            this.iconView = iconView;
            this.thumbImage = thumbImage;
            this.titleView = titleView;
    }
}
