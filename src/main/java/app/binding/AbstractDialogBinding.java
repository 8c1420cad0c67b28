/*
 * Declares the five views a dialog layout exposes to callers: an open button, a content container,
 * a main image, a close image and a tag text view. There is no inflate method. A subclass such as
 * DialogBindingImpl finds the views and hands them to the protected constructor, which stores each
 * in a public final field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.aldatix.AldaTixTagTextView;

public abstract class AbstractDialogBinding extends ViewDataBinding {

    @NonNull
    public final CommonButton btnOpen;

    @NonNull
    public final ConstraintLayout contentRoot;

    @NonNull
    public final ShapeCatchImageView dialogImage;

    @NonNull
    public final ShapeableImageView closeImage;

    @NonNull
    public final AldaTixTagTextView tagText;

    protected AbstractDialogBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               CommonButton btnOpen,
                               ConstraintLayout contentRoot,
                               ShapeCatchImageView dialogImage,
                               ShapeableImageView closeImage,
                               AldaTixTagTextView tagText
                              ) {
        // localFieldCount is the number of observable fields the base class tracks;
        // DialogBindingImpl passes 0.
        super(bindingComponent, root, localFieldCount);
        this.btnOpen = btnOpen;
        this.contentRoot = contentRoot;
        this.dialogImage = dialogImage;
        this.closeImage = closeImage;
        this.tagText = tagText;
    }

}
