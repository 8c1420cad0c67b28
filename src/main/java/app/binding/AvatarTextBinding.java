/*
 * Holds a ShapeableImageView and a text view that a subclass locates and passes in; both fields
 * are final, so each binding keeps the same two views for its whole life.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Generated data binding holder.
 */
public abstract class AvatarTextBinding extends ViewDataBinding {

    protected AvatarTextBinding(Object bindingComponent, View contentView, int localFieldCount, ShapeableImageView avatarImage, AppCompatTextView nameText) {
        super(bindingComponent, contentView, localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    public final ShapeableImageView avatarImage;

    public final AppCompatTextView nameText;
}
