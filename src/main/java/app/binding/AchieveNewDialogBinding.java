/*
 * Holds direct references to the ten views of a new-achievement dialog layout: an image, a root
 * background frame, a sheet background, a bottom sheet inside a coordinator, title, subtitle and
 * description texts, an explore button and a close control. The class is abstract. A subclass
 * resolves the views and hands them to the protected constructor, which stores each one in a final
 * public field so callers can reach the views without lookups.
 */
package app.binding;

import android.view.View;

public abstract class AchieveNewDialogBinding extends androidx.databinding.ViewDataBinding {
    public final com.google.android.material.imageview.ShapeableImageView achieveNewImage;
    public final android.widget.FrameLayout achieveNewRootBg;
    public final com.google.android.material.imageview.ShapeableImageView achieveNewSheetBg;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomSheet;
    public final com.minovex.bussiness.common.ui.TouchImageView close;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    public final android.widget.TextView desc;
    public final com.minovex.bussiness.common.ui.CommonButton exploreBtn;
    public final android.widget.TextView subTitle;
    public final android.widget.TextView title;

    /**
     * Takes the views in a fixed order that the subclass must match. The base ViewDataBinding is
     * set up with the root and local field count first, and then each view is stored as given,
     * with no null check.
     */
    protected AchieveNewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.imageview.ShapeableImageView achieveNewImage
        , android.widget.FrameLayout achieveNewRootBg
        , com.google.android.material.imageview.ShapeableImageView achieveNewSheetBg
        , androidx.constraintlayout.widget.ConstraintLayout bottomSheet
        , com.minovex.bussiness.common.ui.TouchImageView close
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , android.widget.TextView desc
        , com.minovex.bussiness.common.ui.CommonButton exploreBtn
        , android.widget.TextView subTitle
        , android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.achieveNewImage = achieveNewImage;
        this.achieveNewRootBg = achieveNewRootBg;
        this.achieveNewSheetBg = achieveNewSheetBg;
        this.bottomSheet = bottomSheet;
        this.close = close;
        this.coordinator = coordinator;
        this.desc = desc;
        this.exploreBtn = exploreBtn;
        this.subTitle = subTitle;
        this.title = title;
    }
}
