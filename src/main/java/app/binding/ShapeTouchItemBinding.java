/*
 * Keeps final references to a ShapeTouchFrameLayout, a ratio image, a shaped image, an overlay
 * image and a label of one layout, each set once in the constructor after the ViewDataBinding
 * super call.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ShapeTouchItemBinding extends ViewDataBinding {
    @NonNull
    public final com.minovex.bussiness.common.uikit.ShapeTouchFrameLayout shapeTouchLayout;
    @NonNull
    public final com.minovex.bussiness.common.uikit.RatioImageView ivRatio;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView ivShape;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivOverlay;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLabel;
    /**
     * Every field is final and assigned exactly once here, so showing a different view means
     * creating a new binding.
     */
    protected ShapeTouchItemBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.minovex.bussiness.common.uikit.ShapeTouchFrameLayout shapeTouchLayout
        , com.minovex.bussiness.common.uikit.RatioImageView ivRatio
        , com.google.android.material.imageview.ShapeableImageView ivShape
        , androidx.appcompat.widget.AppCompatImageView ivOverlay
        , androidx.appcompat.widget.AppCompatTextView tvLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shapeTouchLayout = shapeTouchLayout;
        this.ivRatio = ivRatio;
        this.ivShape = ivShape;
        this.ivOverlay = ivOverlay;
        this.tvLabel = tvLabel;
    }

}
