/*
 * Declares the view fields for the view_draw_stuck_incentive layout and the static methods that
 * inflate it. inflate supplies the default binding component to inflateWithObject, which inflates
 * the layout with no parent and casts the result. The concrete binding then fills the eight final
 * fields through the protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import app.res.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.bussiness.color.effect.widget.SelbeViaIncentiveEffectText;

public abstract class SelbeViaIncentiveBinding extends ViewDataBinding {
    public final SelbeViaIncentiveEffectText titleText;
    public final LottieAnimationView effectAnimationOne;
    public final LottieAnimationView effectAnimationTwo;
    public final LottieAnimationView effectAnimationThree;
    public final SelbeViaIncentiveEffectText subtitleText;
    public final Space spacer;
    public final SelbeViaIncentiveEffectText hintText;
    public final ConstraintLayout rootLayout;

    protected SelbeViaIncentiveBinding(Object component, View root, int localFieldCount,
            SelbeViaIncentiveEffectText titleText, LottieAnimationView effectAnimationOne,
            LottieAnimationView effectAnimationTwo,
            LottieAnimationView effectAnimationThree, SelbeViaIncentiveEffectText subtitleText,
            Space spacer,
            SelbeViaIncentiveEffectText hintText, ConstraintLayout rootLayout) {
        // localFieldCount is handed straight to ViewDataBinding, which sizes its observed-field
        // tracking from it.
        super(component, root, localFieldCount);
        this.titleText = titleText;
        this.effectAnimationOne = effectAnimationOne;
        this.effectAnimationTwo = effectAnimationTwo;
        this.effectAnimationThree = effectAnimationThree;
        this.subtitleText = subtitleText;
        this.spacer = spacer;
        this.hintText = hintText;
        this.rootLayout = rootLayout;
    }

    public static app.binding.SelbeViaIncentiveBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithObject(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static app.binding.SelbeViaIncentiveBinding inflateWithObject(LayoutInflater layoutInflater,
            Object component) {
        // Passing a null parent with attach false returns an unattached root whose XML layout
        // params have no parent to resolve against. The cast fails if the binding made for this
        // layout is not a SelbeViaIncentiveBinding.
        return (SelbeViaIncentiveBinding)ViewDataBinding.inflateInternal(layoutInflater, LayoutRes.view_draw_stuck_incentive, null, false, component);
    }
}
