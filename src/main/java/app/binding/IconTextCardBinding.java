package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding holding two image views, two text views and their ConstraintLayout, each a public
 * final field set once by the constructor. A subclass must pass them in parameter order.
 */
public abstract class IconTextCardBinding extends ViewDataBinding {

    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatTextView textOne;
    public final AppCompatTextView textTwo;
    public final ConstraintLayout rootLayout;

    protected IconTextCardBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatImageView iconOne
            , AppCompatImageView iconTwo
            , AppCompatTextView textOne
            , AppCompatTextView textTwo
            , ConstraintLayout rootLayout) {
        // Hands only the root and local field count to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.rootLayout = rootLayout;
    }
}
