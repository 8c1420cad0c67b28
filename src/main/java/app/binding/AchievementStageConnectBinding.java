/*
 * Holds the image and Lottie animation views of one stage item and provides static factories that
 * inflate LayoutRes.achievement_v2_detail_item_stage_connect and return it as this type. The
 * three-argument factory delegates to the deprecated four-argument one, which does the inflation
 * through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

public abstract class AchievementStageConnectBinding extends ViewDataBinding {
    @NonNull
    public final com.minovex.widget.ZCImageView ivImage;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animStage;
    protected AchievementStageConnectBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.minovex.widget.ZCImageView ivImage
        , com.airbnb.lottie.LottieAnimationView animStage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.animStage = animStage;
    }

    @NonNull
    public static AchievementStageConnectBinding inflateStageItem(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes DataBindingUtil.getDefaultComponent() as the component; everything else matches the four-argument
        // form.
        return inflateStageItem(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated, yet every call to the three-argument overload still reaches it; a null
     * bindingComponent is accepted.
     */
    @Deprecated
    @NonNull
    public static AchievementStageConnectBinding inflateStageItem(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent,
        @Nullable Object bindingComponent) {
        // The cast succeeds only when the inflated layout is bound to this class; otherwise it
        // throws ClassCastException.
        return (AchievementStageConnectBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.achievement_v2_detail_item_stage_connect, parent, attachToParent, bindingComponent);
    }

}
