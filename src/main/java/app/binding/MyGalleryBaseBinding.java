/*
 * Holds the views of a gallery screen. It has the same three-tab radio group as
 * AchieveClaimBaseBinding, with identical field names and types: library, daily and mine tabs,
 * each with an icon and a label. It adds a color preview image and its ConstraintLayout, an ivLine
 * view, two bonus images and one bonus text. The constructor only stores the sixteen views in
 * declared field order, and since the fields are final the view set is fixed for each binding.
 */
package app.binding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2;

public abstract class MyGalleryBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView ac0TvDaily;

    @NonNull
    public final AppCompatImageView achIvDaily;

    @NonNull
    public final MyRedPointImageView2 achIvLibrary;

    @NonNull
    public final MyRedPointImageView2 achIvMine;

    @NonNull
    public final ConstraintLayout achTabDaily;

    @NonNull
    public final RadioGroup achTabGroup;

    @NonNull
    public final ConstraintLayout achTabLibrary;

    @NonNull
    public final ConstraintLayout achTabMine;

    @NonNull
    public final AppCompatTextView achTvLibrary;

    @NonNull
    public final AppCompatTextView achTvMine;

    /**
     * colorPreview0 is an image while colorPreview01 is a ConstraintLayout; the similar names do
     * not mean the same type.
     */
    @NonNull
    public final ShapeableImageView colorPreview0;

    @NonNull
    public final ConstraintLayout colorPreview01;

    @NonNull
    public final View ivLine;

    /**
     * The two bonus images share a type, but there is only one bonus text, myGalleryTvBonus1.
     */
    @NonNull
    public final ShapeableImageView myGalleryImgBonus1;

    @NonNull
    public final ShapeableImageView myGalleryImgBonus2;

    @NonNull
    public final AppCompatTextView myGalleryTvBonus1;

    /**
     * Many parameters share a type: the three tab ConstraintLayouts plus colorPreview01, and
     * several text and image views. A subclass passing them out of order would compile and bind
     * the wrong views.
     */
    protected MyGalleryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView ac0TvDaily, AppCompatImageView achIvDaily,
        MyRedPointImageView2 achIvLibrary, MyRedPointImageView2 achIvMine,
        ConstraintLayout achTabDaily, RadioGroup achTabGroup, ConstraintLayout achTabLibrary,
        ConstraintLayout achTabMine, AppCompatTextView achTvLibrary,
        AppCompatTextView achTvMine, ShapeableImageView colorPreview0,
        ConstraintLayout colorPreview01, View ivLine, ShapeableImageView myGalleryImgBonus1,
        ShapeableImageView myGalleryImgBonus2, AppCompatTextView myGalleryTvBonus1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ac0TvDaily = ac0TvDaily;
        this.achIvDaily = achIvDaily;
        this.achIvLibrary = achIvLibrary;
        this.achIvMine = achIvMine;
        this.achTabDaily = achTabDaily;
        this.achTabGroup = achTabGroup;
        this.achTabLibrary = achTabLibrary;
        this.achTabMine = achTabMine;
        this.achTvLibrary = achTvLibrary;
        this.achTvMine = achTvMine;
        this.colorPreview0 = colorPreview0;
        this.colorPreview01 = colorPreview01;
        this.ivLine = ivLine;
        this.myGalleryImgBonus1 = myGalleryImgBonus1;
        this.myGalleryImgBonus2 = myGalleryImgBonus2;
        this.myGalleryTvBonus1 = myGalleryTvBonus1;
    }

}
