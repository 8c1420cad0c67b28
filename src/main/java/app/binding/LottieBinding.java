/*
 * Base binding for a layout holding a single Lottie animation view, stored as a final field.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieBinding extends ViewDataBinding {

    public final LottieAnimationView animationView;

    protected LottieBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , LottieAnimationView animationView) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
    }
}
