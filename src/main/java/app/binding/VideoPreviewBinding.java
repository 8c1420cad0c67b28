/*
 * Keeps final references to a cover image, a cover frame, a TextureView and a play icon of one
 * layout, each assigned once in the constructor after ViewDataBinding receives the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class VideoPreviewBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView ivCover;
    @NonNull
    public final android.widget.FrameLayout flCover;
    @NonNull
    public final android.view.TextureView textureView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivPlay;
    /**
     * ShapeableImageView extends AppCompatImageView, so a cover image passed in the ivPlay
     * position would still compile; only argument order keeps ivCover and ivPlay apart.
     */
    protected VideoPreviewBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.imageview.ShapeableImageView ivCover
        , android.widget.FrameLayout flCover
        , android.view.TextureView textureView
        , androidx.appcompat.widget.AppCompatImageView ivPlay
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.flCover = flCover;
        this.textureView = textureView;
        this.ivPlay = ivPlay;
    }

}
