package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.uikit.SquareImageView;

/**
 * Holds the views of a card with cover, icons, texts and an action button. It binds no data
 * itself.
 */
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
     * The order is button, card layout, icon, cover, badge, info layout, card view, title,
     * subtitle. The paired ConstraintLayouts and image views compile if swapped.
     */
    protected CardButtonBinding(Object obj, View view, int i, CommonButton commonButton, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, SquareImageView squareImageView, AppCompatImageView appCompatImageView2, ConstraintLayout constraintLayout2, CardView cardView2, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        super(obj, view, i);
        this.actionButton = commonButton;
        this.cardLayout = constraintLayout;
        this.iconImage = appCompatImageView;
        this.coverImage = squareImageView;
        this.badgeImage = appCompatImageView2;
        this.infoLayout = constraintLayout2;
        this.cardView = cardView2;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
    }
}
