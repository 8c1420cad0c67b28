/*
 * Holds eighteen views of a share dialog: nine AppCompat image views, three text views, two
 * ConstraintLayouts, a TabLayout, a CommonNavIcon, a CycleView and a ViewPager2.
 * ShareDialogBindingImpl finds them by id and passes them to the constructor. The constructor
 * keeps each view in a public final field.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.minovex.bussiness.common.ui.CommonNavIcon;
import com.minovex.bussiness.common.ui.CycleView;

/**
 * Generated data binding holder.
 */
public abstract class ShareDialogBinding extends ViewDataBinding {

    /**
     * Parameters are positional in alphabetical order of field name. Nine share the
     * AppCompatImageView type, so order mistakes among them compile silently.
     */
    protected ShareDialogBinding(Object bindingComponent, View contentView, int localFieldCount, AppCompatImageView bgBlur, AppCompatImageView bgShadow, ConstraintLayout clIcon, TabLayout indicator, CommonNavIcon ivClose, AppCompatImageView ivPicture, AppCompatImageView ivProgress, AppCompatImageView ivVideo, AppCompatImageView leftArrow, AppCompatImageView leftArrowUi, CycleView progress, AppCompatImageView rightArrow, AppCompatImageView rightArrowUi, ConstraintLayout rootLayout, AppCompatTextView tvPicture, AppCompatTextView tvShareTitle, AppCompatTextView tvVideo, ViewPager2 viewPager) {
        super(bindingComponent, contentView, localFieldCount);
        this.bgBlur = bgBlur;
        this.bgShadow = bgShadow;
        this.clIcon = clIcon;
        this.indicator = indicator;
        this.ivClose = ivClose;
        this.ivPicture = ivPicture;
        this.ivProgress = ivProgress;
        this.ivVideo = ivVideo;
        this.leftArrow = leftArrow;
        this.leftArrowUi = leftArrowUi;
        this.progress = progress;
        this.rightArrow = rightArrow;
        this.rightArrowUi = rightArrowUi;
        this.rootLayout = rootLayout;
        this.tvPicture = tvPicture;
        this.tvShareTitle = tvShareTitle;
        this.tvVideo = tvVideo;
        this.viewPager = viewPager;
    }

    public final AppCompatImageView bgBlur;

    public final AppCompatImageView bgShadow;

    public final ConstraintLayout clIcon;

    public final TabLayout indicator;

    public final CommonNavIcon ivClose;

    public final AppCompatImageView ivPicture;

    public final AppCompatImageView ivProgress;

    public final AppCompatImageView ivVideo;

    /**
     * leftArrow/rightArrow and leftArrowUi/rightArrowUi are two separate pairs of image views,
     * each pair filled from its own slots.
     */
    public final AppCompatImageView leftArrow;

    public final AppCompatImageView leftArrowUi;

    /**
     * A CycleView, distinct from the ivProgress image view.
     */
    public final CycleView progress;

    public final AppCompatImageView rightArrow;

    public final AppCompatImageView rightArrowUi;

    /**
     * The root of the inflated layout; ShareDialogBindingImpl passes slot 0 here.
     */
    public final ConstraintLayout rootLayout;

    public final AppCompatTextView tvPicture;

    public final AppCompatTextView tvShareTitle;

    public final AppCompatTextView tvVideo;

    public final ViewPager2 viewPager;
}
