/*
 * Holds the views of a progress layout: a thumbnail image, a LottieAnimationView, and two text
 * views for a progress count and a total. The protected constructor receives them from
 * LottieProgressBindingImpl and keeps each in a public final field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class AbstractLottieProgressBinding extends ViewDataBinding {

    /**
     * Not the binding's root view: LottieProgressBindingImpl fills this with the ConstraintLayout
     * at binding slot 2, while the inflated root goes to ViewDataBinding through super.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView thumbImage;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final AppCompatTextView progressCountText;

    @NonNull
    public final AppCompatTextView progressTotalText;

    protected AbstractLottieProgressBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               ConstraintLayout rootView,
                               ShapeableImageView thumbImage,
                               LottieAnimationView lottieView,
                               AppCompatTextView progressCountText,
                               AppCompatTextView progressTotalText
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.root = rootView;
        this.thumbImage = thumbImage;
        this.lottieView = lottieView;
        this.progressCountText = progressCountText;
        this.progressTotalText = progressTotalText;
    }

}
