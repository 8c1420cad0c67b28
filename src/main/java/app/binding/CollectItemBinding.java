/*
 * Holds the views of a collect list item as public final fields, set once by the protected
 * constructor that a concrete subclass calls. Callers reach the item's images, selection controls
 * and texts directly; nothing here binds data.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.collect.ui.CollectPreviewImageView;
import com.minovex.bussiness.collect.ui.CollectSelectView;

public abstract class CollectItemBinding extends ViewDataBinding {

    // views
    public final ShapeableImageView coverImage;
    /**
     * A ConstraintLayout Group applies its visibility setting to every view it references.
     */
    public final Group selectGroup;
    public final ConstraintLayout itemContainer;
    public final CollectSelectView selectView;
    public final ShapeableImageView thumbnail;
    public final ShapeableImageView borderImage;
    public final CollectPreviewImageView previewImage;
    public final AppCompatImageView checkIcon;
    public final AppCompatTextView nameText;
    public final AppCompatTextView countText;

    /**
     * Four parameters are ShapeableImageView and two are AppCompatTextView, so swapped arguments
     * compile and only show up as wrong views on screen.
     */
    protected CollectItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ShapeableImageView coverImage, Group selectGroup, ConstraintLayout itemContainer, CollectSelectView selectView, ShapeableImageView thumbnail, ShapeableImageView borderImage, CollectPreviewImageView previewImage, AppCompatImageView checkIcon, AppCompatTextView nameText, AppCompatTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.selectGroup = selectGroup;
        this.itemContainer = itemContainer;
        this.selectView = selectView;
        this.thumbnail = thumbnail;
        this.borderImage = borderImage;
        this.previewImage = previewImage;
        this.checkIcon = checkIcon;
        this.nameText = nameText;
        this.countText = countText;
    }

}
