/*
 * Exposes seven views as public final fields so screen code can reach them directly. A subclass
 * finds them in the inflated layout and sets them once, in constructor order.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the splash screen: the theme picture, the logo and the slogan (image, animation or text).
 */
public abstract class SloganCardBinding extends ViewDataBinding {
    public final android.widget.FrameLayout container;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.appcompat.widget.AppCompatImageView logoImage;
    public final androidx.appcompat.widget.AppCompatImageView sloganImage;
    public final com.airbnb.lottie.LottieAnimationView sloganLottie;
    public final com.minovex.bussiness.common.ui.slogan.SloganTextView sloganText;
    public final com.minovex.bussiness.common.ui.ThemeImageView themeImage;

    /**
     * logoImage and sloganImage share the AppCompatImageView type, so only their position tells
     * them apart and a swapped argument still compiles. Arguments are stored without null checks,
     * and localFieldCount passes straight to ViewDataBinding.
     */
    protected SloganCardBinding(Object bindingComponent, View root, int localFieldCount,
            android.widget.FrameLayout container,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            androidx.appcompat.widget.AppCompatImageView logoImage,
            androidx.appcompat.widget.AppCompatImageView sloganImage,
            com.airbnb.lottie.LottieAnimationView sloganLottie,
            com.minovex.bussiness.common.ui.slogan.SloganTextView sloganText,
            com.minovex.bussiness.common.ui.ThemeImageView themeImage) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.sloganImage = sloganImage;
        this.sloganLottie = sloganLottie;
        this.sloganText = sloganText;
        this.themeImage = themeImage;
    }
}
