/*
 * Holds final references to eight views, set once by a subclass: a touch-scaling frame, an
 * ImgTagView, several image layers and a tag icon.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout;
import com.minovex.bussiness.common.uikit.SquareImageView;
import com.minovex.widget.ImgTagView;

public abstract class ImageTagBinding extends ViewDataBinding {
    public final TouchScaleFrameLayout touchFrame;
    public final ImgTagView tagView;
    public final ShapeableImageView thumbImage;
    public final SquareImageView previewImage;
    public final ShapeableImageView frameImage;
    public final ShapeableImageView maskImage;
    public final AppCompatImageView overlayImage;
    public final ImageView tagIcon;

    /**
     * Parameter order differs from field order: thumbImage, frameImage, tagIcon, previewImage,
     * overlayImage, maskImage, tagView, touchFrame. Three of these are ShapeableImageView, so
     * mixing up thumbImage, frameImage and maskImage would still compile.
     */
    protected ImageTagBinding(Object bindingComponent, View root, int localFieldCount, ShapeableImageView thumbImage, ShapeableImageView frameImage, ImageView tagIcon, SquareImageView previewImage, AppCompatImageView overlayImage, ShapeableImageView maskImage, ImgTagView tagView, TouchScaleFrameLayout touchFrame) {
        // The parent stores root and the component; this class keeps only the views.
        super(bindingComponent, root, localFieldCount);
        this.thumbImage = thumbImage;
        this.frameImage = frameImage;
        this.tagIcon = tagIcon;
        this.previewImage = previewImage;
        this.overlayImage = overlayImage;
        this.maskImage = maskImage;
        this.tagView = tagView;
        this.touchFrame = touchFrame;
    }
}
