/*
 * Holds fifteen views of a splash guide layout, among them a RadioGroup with three RadioButtons, a
 * Lottie animation view, two legacy Space views and a CommonButton. Instances come from inflate,
 * which hands the default component to inflateWithComponent. That method inflates the LayoutRes id
 * through the data binding library and casts the result, and the constructor fills the public
 * final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import app.res.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCTextView;

/**
 * Generated data binding holder for layout view_guide_splash.
 */
public abstract class SplashGuideBinding extends ViewDataBinding {

    /**
     * Parameters are positional. previousImage, previewImage and backgroundView share the
     * ZCImageView type and the three radio buttons share a type, so swaps among them compile.
     */
    protected SplashGuideBinding(Object bindingComponent, View contentView, int localFieldCount, ZCImageView previousImage, ZCImageView previewImage, Space topSpace, Space bottomSpace, RadioGroup indicator, RadioButton optionOne, RadioButton optionTwo, RadioButton optionThree, View overlayView, FrameLayout nextButton, LottieAnimationView splashAnimation, ZCImageView backgroundView, ConstraintLayout buttonLayout, CommonButton startButton, ZCTextView sloganText) {
        super(bindingComponent, contentView, localFieldCount);
        this.previousImage = previousImage;
        this.previewImage = previewImage;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.indicator = indicator;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.overlayView = overlayView;
        this.nextButton = nextButton;
        this.splashAnimation = splashAnimation;
        this.backgroundView = backgroundView;
        this.buttonLayout = buttonLayout;
        this.startButton = startButton;
        this.sloganText = sloganText;
    }

    public final ZCImageView previousImage;

    public final ZCImageView previewImage;

    /**
     * Space views from androidx.legacy take up room in the layout but draw nothing.
     */
    public final Space topSpace;

    public final Space bottomSpace;

    /**
     * RadioGroup keeps only one child checked at a time, so optionOne, optionTwo and optionThree
     * exclude each other only if they are its direct children.
     */
    public final RadioGroup indicator;

    public final RadioButton optionOne;

    public final RadioButton optionTwo;

    public final RadioButton optionThree;

    public final View overlayView;

    /**
     * A FrameLayout rather than a Button, so click handling goes through plain View listeners.
     */
    public final FrameLayout nextButton;

    public final LottieAnimationView splashAnimation;

    public final ZCImageView backgroundView;

    public final ConstraintLayout buttonLayout;

    public final CommonButton startButton;

    public final ZCTextView sloganText;

    @NonNull
    @CheckResult
    public static SplashGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    @CheckResult
    public static SplashGuideBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (SplashGuideBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.view_guide_splash, parent, attachToParent, bindingComponent);
    }
}
