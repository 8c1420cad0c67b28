/*
 * Base binding for an icon-text layout with one text view and three image views, stored as public
 * final fields. The text sits second in the parameter list, between the first and second icons.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class IconTextPairBinding extends ViewDataBinding {

    public final AppCompatImageView iconOne;
    public final AppCompatTextView textView;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;

    protected IconTextPairBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatImageView iconOne
            , AppCompatTextView textView
            , AppCompatImageView iconTwo
            , AppCompatImageView iconThree) {
        super(bindingComponent, root, localFieldCount);
        this.iconOne = iconOne;
        this.textView = textView;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
    }
}
