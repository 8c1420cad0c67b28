/*
 * Holds the views of a plan card layout for a concrete subclass to fill in. The card has a root
 * LinearLayout, a divider, an action button, a constraint Group for state views, a cover image and
 * a photo view, an info bar, a detail layout, and title, time and status text views. The
 * constructor stores each of the eleven views in a public final field, so card code reads and
 * updates them directly.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlanCardBinding extends ViewDataBinding {

    public final com.minovex.bussiness.common.ui.ShapeCatchImageView photoView;
    public final androidx.appcompat.widget.AppCompatImageView coverImage;
    public final androidx.appcompat.widget.AppCompatTextView timeView;
    public final android.widget.LinearLayout rootLayout;
    public final androidx.appcompat.widget.LinearLayoutCompat infoBar;
    public final androidx.appcompat.widget.AppCompatTextView statusView;
    /**
     * A plain View used as a divider; only its visibility or size are expected to change.
     */
    public final View divider;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final com.minovex.bussiness.common.ui.CommonButton actionButton;
    /**
     * Setting this Group's visibility applies it to every view the Group references inside the
     * constraint layout.
     */
    public final androidx.constraintlayout.widget.Group stateGroup;
    public final androidx.constraintlayout.widget.ConstraintLayout detailLayout;

    /**
     * The three AppCompatTextView parameters come last, as title, time and status. Swapping them
     * compiles but shows text in the wrong views, so subclasses must keep this order.
     */
    protected PlanCardBinding(Object bindingComponent, View root, int localFieldCount
                                ,android.widget.LinearLayout rootLayout
                                ,View divider
                                ,com.minovex.bussiness.common.ui.CommonButton actionButton
                                ,androidx.constraintlayout.widget.Group stateGroup
                                ,androidx.appcompat.widget.AppCompatImageView coverImage
                                ,com.minovex.bussiness.common.ui.ShapeCatchImageView photoView
                                ,androidx.appcompat.widget.LinearLayoutCompat infoBar
                                ,androidx.constraintlayout.widget.ConstraintLayout detailLayout
                                ,androidx.appcompat.widget.AppCompatTextView titleView
                                ,androidx.appcompat.widget.AppCompatTextView timeView
                                ,androidx.appcompat.widget.AppCompatTextView statusView
                                ) {
            // The superclass is set up first. Every final field is then assigned exactly once, as
            // Java requires for final fields.
            super(bindingComponent, root, localFieldCount);
            this.rootLayout = rootLayout;
            this.divider = divider;
            this.actionButton = actionButton;
            this.stateGroup = stateGroup;
            // coverImage is an AppCompatImageView and photoView a ShapeCatchImageView, so these
            // two cannot be swapped without a compile error.
            this.coverImage = coverImage;
            this.photoView = photoView;
            this.infoBar = infoBar;
            this.detailLayout = detailLayout;
            this.titleView = titleView;
            this.timeView = timeView;
            this.statusView = statusView;
    }
}
