/*
 * Holds two image views, a FrameLayout and a nested IconTextBinding, all passed in by a subclass
 * and kept in public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Generated data binding holder.
 */
public abstract class ImageFrameBinding extends ViewDataBinding {

    protected ImageFrameBinding(Object bindingComponent, View contentView, int localFieldCount, AppCompatImageView coverImage, ShapeableImageView thumbnailImage, IconTextBinding contentBinding, FrameLayout frameContainer) {
        super(bindingComponent, contentView, localFieldCount);
        this.coverImage = coverImage;
        this.thumbnailImage = thumbnailImage;
        this.contentBinding = contentBinding;
        this.frameContainer = frameContainer;
    }

    public final AppCompatImageView coverImage;

    public final ShapeableImageView thumbnailImage;

    /**
     * A binding object rather than a view; its own fields give access to the inner views, and its
     * getRoot() returns the view that contains them.
     */
    public final IconTextBinding contentBinding;

    public final FrameLayout frameContainer;
}
