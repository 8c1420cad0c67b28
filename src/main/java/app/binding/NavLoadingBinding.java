/*
 * Holds the views of a loading screen: a header layout with a nav icon, and a body layout with a
 * Lottie animation, a progress bar and a message text. A concrete subclass passes the six views in
 * header-then-body order, and the constructor stores each in a public final field for
 * loading-state code to show, hide or update.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NavLoadingBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout bodyLayout;
    public final androidx.appcompat.widget.AppCompatTextView messageView;
    /**
     * Lottie view for the loading animation, shown alongside the ProgressBar in the body layout.
     */
    public final com.airbnb.lottie.LottieAnimationView animationView;
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    public final android.widget.ProgressBar progressBar;
    public final com.minovex.bussiness.common.ui.CommonNavIcon navIcon;

    /**
     * The two ConstraintLayout parameters come first and third. Passing them swapped compiles but
     * puts the header and body views in each other's fields.
     */
    protected NavLoadingBinding(Object bindingComponent, View root, int localFieldCount
                                ,androidx.constraintlayout.widget.ConstraintLayout headerLayout
                                ,com.minovex.bussiness.common.ui.CommonNavIcon navIcon
                                ,androidx.constraintlayout.widget.ConstraintLayout bodyLayout
                                ,com.airbnb.lottie.LottieAnimationView animationView
                                ,android.widget.ProgressBar progressBar
                                ,androidx.appcompat.widget.AppCompatTextView messageView
                                ) {
            // The base class gets localFieldCount before any view field is set.
            super(bindingComponent, root, localFieldCount);
            this.headerLayout = headerLayout;
            this.navIcon = navIcon;
            this.bodyLayout = bodyLayout;
            this.animationView = animationView;
            this.progressBar = progressBar;
            this.messageView = messageView;
    }
}
