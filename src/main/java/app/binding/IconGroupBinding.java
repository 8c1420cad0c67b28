/*
 * Base binding for a row of five image views in a ConstraintLayout, each kept as a public final
 * field. A subclass supplies the five icons and the layout in parameter order.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class IconGroupBinding extends ViewDataBinding {

    public final AppCompatImageView iconOne;
    public final AppCompatImageView iconTwo;
    public final AppCompatImageView iconThree;
    public final AppCompatImageView iconFour;
    public final AppCompatImageView iconFive;
    public final ConstraintLayout rootLayout;

    protected IconGroupBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , AppCompatImageView iconOne
            , AppCompatImageView iconTwo
            , AppCompatImageView iconThree
            , AppCompatImageView iconFour
            , AppCompatImageView iconFive
            , ConstraintLayout rootLayout) {
        // Only the root and local field count go to ViewDataBinding; the views stay in this class.
        super(bindingComponent, root, localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.rootLayout = rootLayout;
    }
}
