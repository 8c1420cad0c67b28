/*
 * Exposes fourteen views as final public fields that a concrete binding passes in once, in the
 * constructor's fixed parameter order. The class holds no variables and binds no data, so callers
 * work with the views directly.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the sheet that lets the user pick a picture or a video.
 */
public abstract class PictureVideoBinding extends ViewDataBinding {
    /**
     * Fields and parameters follow the alphabetical order of their names, which is also the order
     * in which a concrete binding must pass the views.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout bottomSheet;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coRoot;
    public final com.minovex.bussiness.common.ui.CycleView cycleView;
    public final com.minovex.bussiness.common.ui.TouchFrameLayout flProgress;
    public final androidx.appcompat.widget.AppCompatImageView ivBg;
    public final androidx.appcompat.widget.AppCompatImageView ivIcon;
    public final androidx.appcompat.widget.AppCompatImageView ivPicture;
    public final androidx.appcompat.widget.AppCompatImageView ivVideo;
    public final com.minovex.bussiness.common.ui.TouchConstraintLayout picture;
    public final android.widget.FrameLayout rootBg;
    public final androidx.appcompat.widget.AppCompatTextView tvPicture;
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    public final androidx.appcompat.widget.AppCompatTextView tvVideo;
    public final com.minovex.bussiness.common.ui.TouchConstraintLayout video;

    /**
     * Parameters are positional and several share a type, such as four AppCompatImageView, three
     * AppCompatTextView and two TouchConstraintLayout. A subclass that swaps two of them still
     * compiles but fills the wrong fields.
     */
    protected PictureVideoBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout bottomSheet,
            androidx.coordinatorlayout.widget.CoordinatorLayout coRoot,
            com.minovex.bussiness.common.ui.CycleView cycleView,
            com.minovex.bussiness.common.ui.TouchFrameLayout flProgress,
            androidx.appcompat.widget.AppCompatImageView ivBg,
            androidx.appcompat.widget.AppCompatImageView ivIcon,
            androidx.appcompat.widget.AppCompatImageView ivPicture,
            androidx.appcompat.widget.AppCompatImageView ivVideo,
            com.minovex.bussiness.common.ui.TouchConstraintLayout picture,
            android.widget.FrameLayout rootBg,
            androidx.appcompat.widget.AppCompatTextView tvPicture,
            androidx.appcompat.widget.AppCompatTextView tvTitle,
            androidx.appcompat.widget.AppCompatTextView tvVideo,
            com.minovex.bussiness.common.ui.TouchConstraintLayout video) {
        // Must run before the field assignments, as Java requires; localFieldCount tells the base
        // class how many observable fields it may track.
        super(bindingComponent, root, localFieldCount);
        this.bottomSheet = bottomSheet;
        this.coRoot = coRoot;
        this.cycleView = cycleView;
        this.flProgress = flProgress;
        this.ivBg = ivBg;
        this.ivIcon = ivIcon;
        this.ivPicture = ivPicture;
        this.ivVideo = ivVideo;
        this.picture = picture;
        this.rootBg = rootBg;
        this.tvPicture = tvPicture;
        this.tvTitle = tvTitle;
        this.tvVideo = tvVideo;
        this.video = video;
    }
}
