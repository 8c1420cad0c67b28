package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout;
import com.minovex.bussiness.common.uikit.SquareImageView;
import com.minovex.widget.ImgTagView;

/**
 * Holds the image views, tag view and touch frame of a tagged thumbnail. It binds no data itself.
 */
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
     * Three ShapeableImageViews arrive as thumb first, frame second and mask sixth. Swapping them
     * compiles but stores the wrong view.
     */
    protected ImageTagBinding(Object obj, View view, int i, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ImageView imageView, SquareImageView squareImageView, AppCompatImageView appCompatImageView, ShapeableImageView shapeableImageView3, ImgTagView imgTagView, TouchScaleFrameLayout touchScaleFrameLayout) {
        super(obj, view, i);
        this.thumbImage = shapeableImageView;
        this.frameImage = shapeableImageView2;
        this.tagIcon = imageView;
        this.previewImage = squareImageView;
        this.overlayImage = appCompatImageView;
        this.maskImage = shapeableImageView3;
        this.tagView = imgTagView;
        this.touchFrame = touchScaleFrameLayout;
    }
}
