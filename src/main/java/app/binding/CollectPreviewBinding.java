package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the preview screen of a collection: the picture, its video, the title and the action button.
 */
public abstract class CollectPreviewBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView actionButton;
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    public final androidx.appcompat.widget.AppCompatImageView ivClose;
    public final androidx.appcompat.widget.AppCompatImageView previewImage;
    public final androidx.appcompat.widget.AppCompatTextView textView;
    public final android.view.TextureView textureView;

    protected CollectPreviewBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.appcompat.widget.AppCompatTextView actionButton,
            androidx.appcompat.widget.AppCompatImageView imageView,
            androidx.appcompat.widget.AppCompatImageView ivClose,
            androidx.appcompat.widget.AppCompatImageView previewImage,
            androidx.appcompat.widget.AppCompatTextView textView,
            android.view.TextureView textureView) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.ivClose = ivClose;
        this.previewImage = previewImage;
        this.textView = textView;
        this.textureView = textureView;
    }
}
