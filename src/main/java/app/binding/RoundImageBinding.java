/*
 * Holds the frame root and rounded image of one share item as final fields, set once by a subclass
 * constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of one rounded picture in the share list of a story.
 */
public abstract class RoundImageBinding extends ViewDataBinding {
    public final android.widget.FrameLayout rootFrame;
    public final com.google.android.material.imageview.ShapeableImageView imageView;

    protected RoundImageBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.FrameLayout rootFrame,
            com.google.android.material.imageview.ShapeableImageView imageView) {
        // Called before the fields are set, so the base class sees them as null while it runs.
        super(bindingComponent, root, localFieldCount);
        this.rootFrame = rootFrame;
        this.imageView = imageView;
    }
}
