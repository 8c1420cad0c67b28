/*
 * Base binding for a card holding two shapeable images, a title, a badge frame, an icon, a content
 * frame and the nested IconTextBinding of an included layout. The included binding owns its own
 * views; this class keeps only a reference to it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageCardBinding extends ViewDataBinding {

    public final ShapeableImageView imageOne;
    public final ShapeableImageView imageTwo;
    public final AppCompatTextView titleText;
    public final FrameLayout badgeFrame;
    public final AppCompatImageView iconView;
    /**
     * Nested binding of an included layout; its icon and text are reached through it.
     */
    public final IconTextBinding includedBinding;
    public final FrameLayout contentFrame;
    
    protected ShapeImageCardBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , ShapeableImageView imageOne
            , ShapeableImageView imageTwo
            , AppCompatTextView titleText
            , FrameLayout badgeFrame
            , AppCompatImageView iconView
            , IconTextBinding includedBinding
            , FrameLayout contentFrame) {
        // Views are stored here after ViewDataBinding has received the root and local field count.
        super(bindingComponent, root, localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.titleText = titleText;
        this.badgeFrame = badgeFrame;
        this.iconView = iconView;
        this.includedBinding = includedBinding;
        this.contentFrame = contentFrame;
    }
}
