/*
 * Holds two views as public final fields that a subclass sets once through the constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the round button: the shaped background and its icon.
 */
public abstract class ShapeImageBinding3 extends ViewDataBinding {
    public final com.google.android.material.imageview.ShapeableImageView shapeImage;
    public final androidx.appcompat.widget.AppCompatImageView imageView;

    /**
     * localFieldCount goes to ViewDataBinding unchanged, and each view is stored as given, with no
     * null check.
     */
    protected ShapeImageBinding3(Object bindingComponent, View root, int localFieldCount,
            com.google.android.material.imageview.ShapeableImageView shapeImage,
            androidx.appcompat.widget.AppCompatImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.shapeImage = shapeImage;
        this.imageView = imageView;
    }
}
