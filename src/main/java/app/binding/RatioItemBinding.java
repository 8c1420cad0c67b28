/*
 * Holds a RatioFrameLayout thumbnail container, the ShapeCatchImageView inside it and an overlay
 * View, as public final fields. A concrete subclass passes them to the constructor in the order
 * overlay, image, container.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RatioItemBinding extends ViewDataBinding {

    public final com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout thumbContainer;
    public final com.minovex.bussiness.common.ui.ShapeCatchImageView thumbImage;
    public final android.view.View overlay;

    /**
     * The three parameters have different types, so passing them in the wrong order fails to
     * compile instead of misplacing views.
     */
    protected RatioItemBinding(Object bindingComponent, View root, int localFieldCount
                              ,android.view.View overlay
                              ,com.minovex.bussiness.common.ui.ShapeCatchImageView thumbImage
                              ,com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout thumbContainer
                              ) {
            // The base class gets localFieldCount before the three view fields are stored.
            super(bindingComponent, root, localFieldCount);
            this.overlay = overlay;
            this.thumbImage = thumbImage;
            this.thumbContainer = thumbContainer;
    }
}
