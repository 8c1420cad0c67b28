/*
 * Holds the ten views of a claim layout as public final fields, so callers reach them without
 * looking them up. A subclass finds the views and hands them to the protected constructor, which
 * stores each one once. The base ViewDataBinding constructor runs first with the root view and the
 * count of observed fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.TouchFrameLayout;

public abstract class AchieveClaimBinding extends ViewDataBinding {
    public final CommonButton claimButton;

    public final TouchFrameLayout claimFrame;

    public final TextView hintCountText;

    public final FrameLayout hintCountFrame;

    public final ImageView claimImage;

    public final LottieAnimationView petalLottie;

    public final TextView titleText;

    public final LottieAnimationView rotateLottie;

    public final View claimBgView;

    public final FrameLayout hintBgFrame;

    /**
     * Arguments are positional, and titleText comes after claimBgView rather than in field order.
     * Passing views in field order would put the wrong view in place. Same-typed pairs, such as
     * the two LottieAnimationView arguments, compile in either order.
     */
    protected AchieveClaimBinding(Object bindingComponent, View root, int localFieldCount, CommonButton claimButton, TouchFrameLayout claimFrame, TextView hintCountText, FrameLayout hintCountFrame, ImageView claimImage, LottieAnimationView petalLottie, LottieAnimationView rotateLottie, View claimBgView, TextView titleText, FrameLayout hintBgFrame) {
        super(bindingComponent, root, localFieldCount);
        this.claimButton = claimButton;
        this.claimFrame = claimFrame;
        this.hintCountText = hintCountText;
        this.hintCountFrame = hintCountFrame;
        this.claimImage = claimImage;
        this.petalLottie = petalLottie;
        this.titleText = titleText;
        this.rotateLottie = rotateLottie;
        this.claimBgView = claimBgView;
        this.hintBgFrame = hintBgFrame;
    }
}
