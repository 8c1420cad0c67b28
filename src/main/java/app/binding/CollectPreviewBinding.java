/*
 * Holds the six views of the collection preview screen, which a concrete binding passes in. They
 * are exposed as public final fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the preview screen of a collection: the picture, its video, the title and the action button.
 */
public abstract class CollectPreviewBinding extends ViewDataBinding {
    public final com.minovex.bussiness.common.ui.CommonButton actionButton;
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    public final com.minovex.bussiness.common.ui.CommonNavIcon ivClose;
    public final com.minovex.bussiness.collect.ui.CollectPreviewImageView previewImage;
    public final androidx.appcompat.widget.AppCompatTextView textView;
    public final android.view.TextureView textureView;

    /**
     * A subclass must pass the views in this order; ActivityCollectPreviewBinding casts slots 1 to
     * 6 to these types one by one.
     */
    protected CollectPreviewBinding(Object bindingComponent, View root, int localFieldCount,
            com.minovex.bussiness.common.ui.CommonButton actionButton,
            androidx.appcompat.widget.AppCompatImageView imageView,
            com.minovex.bussiness.common.ui.CommonNavIcon ivClose,
            com.minovex.bussiness.collect.ui.CollectPreviewImageView previewImage,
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
