/*
 * Base binding for an image card holding an image frame, a shapeable image, a title, a badge frame
 * and five text views. All are public final fields assigned once in the constructor, whose
 * parameter order matches the field order. Subclasses must pass the views in that order.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageBinding2 extends ViewDataBinding {

    public final FrameLayout imageFrame;
    public final ShapeableImageView shapeImage;
    public final AppCompatTextView titleText;
    public final FrameLayout badgeFrame;
    public final AppCompatTextView textOne;
    public final AppCompatTextView textTwo;
    public final AppCompatTextView textThree;
    public final AppCompatTextView textFour;
    public final AppCompatTextView textFive;

    protected ShapeImageBinding2(Object bindingComponent
            , View root
            , int localFieldCount
            , FrameLayout imageFrame
            , ShapeableImageView shapeImage
            , AppCompatTextView titleText
            , FrameLayout badgeFrame
            , AppCompatTextView textOne
            , AppCompatTextView textTwo
            , AppCompatTextView textThree
            , AppCompatTextView textFour
            , AppCompatTextView textFive) {
        // Only the root and the count of observable local fields go to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.imageFrame = imageFrame;
        this.shapeImage = shapeImage;
        this.titleText = titleText;
        this.badgeFrame = badgeFrame;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
    }
}
