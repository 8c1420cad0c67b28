/*
 * Holds two AppCompatImageView references, leftImage and rightImage, that a subclass supplies in
 * that order; swapping the constructor arguments would still compile but mirror the two fields.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Generated data binding holder.
 */
public abstract class ImagePairBinding extends ViewDataBinding {

    protected ImagePairBinding(Object bindingComponent, View contentView, int localFieldCount, AppCompatImageView leftImage, AppCompatImageView rightImage) {
        super(bindingComponent, contentView, localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    public final AppCompatImageView leftImage;

    public final AppCompatImageView rightImage;
}
