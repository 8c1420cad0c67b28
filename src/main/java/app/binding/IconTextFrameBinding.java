package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of a share template with a picture over a background, and the logo-and-slogan footer
 * (an included layout) in a frame.
 */
public abstract class IconTextFrameBinding extends ViewDataBinding {
    public final AppCompatImageView avatarImage;
    public final ShapeableImageView iconImage;
    public final IconTextBinding includedItem;
    public final FrameLayout rootFrame;

    protected IconTextFrameBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView avatarImage, ShapeableImageView iconImage, IconTextBinding includedItem,
            FrameLayout rootFrame) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.includedItem = includedItem;
        this.rootFrame = rootFrame;
    }
}
