/*
 * Holds the views of a collect item layout for a concrete subclass to fill in. The constructor
 * receives eighteen views and stores each one in a public final field. The fields cover nested
 * constraint layouts, the image and animation views of the item, its text views, a mask, a select
 * control and a constraint Group. Callers change item state by setting properties on these fields.
 * The constructor's parameter order groups layouts first, then overlays and images, then texts,
 * and it differs from the field declaration order.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CollectItemBinding2 extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout topLayout;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final com.google.android.material.imageview.ShapeableImageView badgeImage;
    public final androidx.appcompat.widget.AppCompatImageView checkIcon;
    public final androidx.appcompat.widget.AppCompatTextView countView;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    /**
     * A plain View with no special type, stored so code can show or hide it over the item.
     */
    public final android.view.View maskView;
    public final com.minovex.bussiness.collect.ui.CollectSelectView selectView;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one call
     * here can show or hide several views together.
     */
    public final androidx.constraintlayout.widget.Group selectedGroup;
    public final com.google.android.material.imageview.ShapeableImageView thumbImage;
    public final com.google.android.material.imageview.ShapeableImageView frameImage;
    public final com.google.android.material.imageview.ShapeableImageView coverImage;
    /**
     * Lottie animation view. Playback is started and stopped through this reference.
     */
    public final com.airbnb.lottie.LottieAnimationView animationView;
    public final androidx.constraintlayout.widget.ConstraintLayout middleLayout;
    public final androidx.appcompat.widget.AppCompatImageView lockIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout overlayLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.appcompat.widget.AppCompatTextView timeView;

    /**
     * Nine of these parameters share the ConstraintLayout, ShapeableImageView or
     * AppCompatImageView types. Swapping two of the same type still compiles but puts views in the
     * wrong fields, so subclasses must keep exactly this order.
     */
    protected CollectItemBinding2(Object bindingComponent, View root, int localFieldCount
                                 ,androidx.constraintlayout.widget.ConstraintLayout topLayout
                                 ,androidx.constraintlayout.widget.ConstraintLayout middleLayout
                                 ,androidx.constraintlayout.widget.ConstraintLayout bottomLayout
                                 ,androidx.constraintlayout.widget.ConstraintLayout overlayLayout
                                 ,androidx.constraintlayout.widget.ConstraintLayout contentLayout
                                 ,androidx.constraintlayout.widget.Group selectedGroup
                                 ,android.view.View maskView
                                 ,com.minovex.bussiness.collect.ui.CollectSelectView selectView
                                 ,com.google.android.material.imageview.ShapeableImageView coverImage
                                 ,com.google.android.material.imageview.ShapeableImageView frameImage
                                 ,androidx.appcompat.widget.AppCompatImageView checkIcon
                                 ,com.google.android.material.imageview.ShapeableImageView thumbImage
                                 ,androidx.appcompat.widget.AppCompatImageView lockIcon
                                 ,com.airbnb.lottie.LottieAnimationView animationView
                                 ,com.google.android.material.imageview.ShapeableImageView badgeImage
                                 ,androidx.appcompat.widget.AppCompatTextView titleView
                                 ,androidx.appcompat.widget.AppCompatTextView countView
                                 ,androidx.appcompat.widget.AppCompatTextView timeView
                                 ) {
        // The superclass is set up first. Every field is then assigned once, because the final
        // fields must be set before the constructor returns.
        super(bindingComponent, root, localFieldCount);
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.overlayLayout = overlayLayout;
        this.contentLayout = contentLayout;
        this.selectedGroup = selectedGroup;
        this.maskView = maskView;
        this.selectView = selectView;
        // The three ShapeableImageView parameters are coverImage, frameImage and thumbImage, in
        // that order. badgeImage is a fourth one that appears later in the parameter list.
        this.coverImage = coverImage;
        this.frameImage = frameImage;
        this.checkIcon = checkIcon;
        this.thumbImage = thumbImage;
        this.lockIcon = lockIcon;
        this.animationView = animationView;
        // titleView, countView and timeView come last and keep this order.
        this.badgeImage = badgeImage;
        this.titleView = titleView;
        this.countView = countView;
        this.timeView = timeView;
    }
}
