/*
 * Gives typed access to nine views of a card layout, among them a cover image, an icon, a badge, a
 * title, a subtitle and a CommonButton. A subclass supplies them once, and they are never
 * reassigned.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.uikit.SquareImageView;

public abstract class CardButtonBinding extends ViewDataBinding {
    public final CommonButton actionButton;
    public final ConstraintLayout cardLayout;
    public final AppCompatImageView iconImage;
    public final SquareImageView coverImage;
    public final AppCompatImageView badgeImage;
    public final ConstraintLayout infoLayout;
    public final CardView cardView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    /**
     * Parameter order matches field order here, starting with actionButton. iconImage and
     * badgeImage share a type, as do titleText and subtitleText, so those pairs can be swapped
     * without a compile error.
     */
    protected CardButtonBinding(Object bindingComponent, View root, int localFieldCount, CommonButton actionButton, ConstraintLayout cardLayout, AppCompatImageView iconImage, SquareImageView coverImage, AppCompatImageView badgeImage, ConstraintLayout infoLayout, CardView cardView, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        // Passes root up so getRoot() returns it.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.cardLayout = cardLayout;
        this.iconImage = iconImage;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.infoLayout = infoLayout;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
