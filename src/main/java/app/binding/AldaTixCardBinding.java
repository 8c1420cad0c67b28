/*
 * Holds the views of an AldaTix card layout for a concrete subclass to fill in. The constructor
 * stores each view it receives in a public final field, so code that shows a card reads these
 * fields directly instead of searching for views by id. Callers must pass the views in the
 * constructor's parameter order, which differs from the order the fields are declared in.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AldaTixCardBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final com.minovex.bussiness.library.aldatix.AldaTixCompleteView completeView;
    public final com.minovex.bussiness.library.aldatix.AldaTixCardImageView cardImage;
    /**
     * Set from the iconView constructor argument. It is a separate view from badgeIcon, even
     * though both have the same image view type.
     */
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    /**
     * Filled from the constructor parameter named avatarCover, not from a parameter with its own
     * name.
     */
    public final androidx.appcompat.widget.AppCompatImageView badgeIcon;
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final androidx.appcompat.widget.AppCompatTextView footerView;
    public final com.minovex.bussiness.aldatix.AldaTixTagTextView tagView;
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    public final android.widget.Space spacer;

    /**
     * Parameters 4 to 6 have adjacent image view types, so passing them in the wrong order
     * compiles but puts the views in the wrong fields. Subclasses must follow this order and not
     * the field order above.
     */
    protected AldaTixCardBinding(Object bindingComponent, View root, int localFieldCount
                                ,androidx.constraintlayout.widget.ConstraintLayout rootLayout
                                ,com.minovex.bussiness.library.aldatix.AldaTixCompleteView completeView
                                ,com.minovex.bussiness.library.aldatix.AldaTixCardImageView cardImage
                                ,androidx.appcompat.widget.AppCompatImageView iconView
                                ,androidx.appcompat.widget.AppCompatImageView avatarCover
                                ,com.google.android.material.imageview.ShapeableImageView avatarImage
                                ,androidx.appcompat.widget.AppCompatTextView titleView
                                ,androidx.appcompat.widget.AppCompatTextView subtitleView
                                ,com.minovex.bussiness.aldatix.AldaTixTagTextView tagView
                                ,android.widget.Space spacer
                                ,androidx.appcompat.widget.AppCompatTextView footerView
                                ) {
            // localFieldCount goes to ViewDataBinding, which sizes its observed-field storage by
            // it, before any view field is set.
            super(bindingComponent, root, localFieldCount);
            this.rootLayout = rootLayout;
            this.completeView = completeView;
            this.cardImage = cardImage;
            this.iconView = iconView;
            this.badgeIcon = avatarCover;
            this.avatarImage = avatarImage;
            this.titleView = titleView;
            this.subtitleView = subtitleView;
            this.tagView = tagView;
            this.spacer = spacer;
            this.footerView = footerView;
    }
}
