/*
 * Holds the views of a collected-item card: the card container, a selection view, a preview image
 * plus a CollectPreviewImageView, a type icon, and a like icon with its count. A subclass looks
 * the views up and passes them in the declared field order. The constructor stores them and does
 * nothing else.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.collect.ui.CollectPreviewImageView;
import com.minovex.bussiness.collect.ui.CollectSelectView;

public abstract class CollectBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout cardLayout;

    /**
     * A ConstraintLayout Group sets visibility on all the views it references at once, so hiding
     * collectGroup hides its members together.
     */
    @NonNull
    public final Group collectGroup;

    @NonNull
    public final CollectSelectView collectSelectView;

    @NonNull
    public final ShapeableImageView colorLikeIcon;

    /**
     * colorPreview and colorLikeIcon share a type, so constructor arguments swapped between them
     * would still compile.
     */
    @NonNull
    public final ShapeableImageView colorPreview;

    @NonNull
    public final CollectPreviewImageView colorPreviewView;

    @NonNull
    public final AppCompatImageView colorTypeIcon;

    @NonNull
    public final AppCompatTextView likeCount;

    protected CollectBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout cardLayout, Group collectGroup,
        CollectSelectView collectSelectView, ShapeableImageView colorLikeIcon,
        ShapeableImageView colorPreview, CollectPreviewImageView colorPreviewView,
        AppCompatImageView colorTypeIcon, AppCompatTextView likeCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.collectGroup = collectGroup;
        this.collectSelectView = collectSelectView;
        this.colorLikeIcon = colorLikeIcon;
        this.colorPreview = colorPreview;
        this.colorPreviewView = colorPreviewView;
        this.colorTypeIcon = colorTypeIcon;
        this.likeCount = likeCount;
    }

}
