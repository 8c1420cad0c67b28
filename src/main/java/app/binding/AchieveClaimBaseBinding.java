/*
 * Holds typed references to the views of an achievement-claim screen, so callers can reach them
 * without findViewById. The screen has a three-tab radio group (library, daily and mine, each with
 * an icon and a label), a title, a plain mask view, a haloed image with two Lottie animations, and
 * two claim buttons. A subclass resolves the views from the inflated tree and hands them to the
 * constructor, which only stores them. Every field is final, so the set of views stays fixed for
 * the life of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.TouchFrameLayout;
import com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2;

public abstract class AchieveClaimBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView ac0TvDaily;

    @NonNull
    public final AppCompatImageView achIvDaily;

    @NonNull
    public final MyRedPointImageView2 achIvLibrary;

    @NonNull
    public final MyRedPointImageView2 achIvMine;

    /**
     * achTabDaily, achTabLibrary and achTabMine share the type ConstraintLayout, as do the tab
     * text views and the two MyRedPointImageView2 icons. A subclass that passes two of them in
     * swapped positions would still compile and would bind the wrong views.
     */
    @NonNull
    public final ConstraintLayout achTabDaily;

    @NonNull
    public final RadioGroup achTabGroup;

    @NonNull
    public final ConstraintLayout achTabLibrary;

    @NonNull
    public final ConstraintLayout achTabMine;

    @NonNull
    public final AppCompatTextView achTvLibrary;

    @NonNull
    public final AppCompatTextView achTvMine;

    @NonNull
    public final CommonButton achieveClaimBtnV1;

    @NonNull
    public final TouchFrameLayout achieveClaimBtnV2;

    @NonNull
    public final ShapeableImageView achieveClaimIv;

    @NonNull
    public final FrameLayout achieveClaimIvHalo;

    /**
     * Both Lottie views are exposed directly, so callers can start, stop or replace their
     * animations through these fields.
     */
    @NonNull
    public final LottieAnimationView achieveClaimLottiePetal;

    @NonNull
    public final LottieAnimationView achieveClaimLottieRotateLight;

    @NonNull
    public final View achieveClaimMask;

    @NonNull
    public final TextView achieveClaimTitle;

    /**
     * The arguments after _localFieldCount arrive in the order the fields are declared.
     * _localFieldCount goes straight to ViewDataBinding as the number of observable fields to
     * track; AchieveClaimBinding2 passes zero.
     */
    protected AchieveClaimBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView ac0TvDaily, AppCompatImageView achIvDaily,
        MyRedPointImageView2 achIvLibrary, MyRedPointImageView2 achIvMine,
        ConstraintLayout achTabDaily, RadioGroup achTabGroup, ConstraintLayout achTabLibrary,
        ConstraintLayout achTabMine, AppCompatTextView achTvLibrary,
        AppCompatTextView achTvMine, CommonButton achieveClaimBtnV1,
        TouchFrameLayout achieveClaimBtnV2, ShapeableImageView achieveClaimIv,
        FrameLayout achieveClaimIvHalo, LottieAnimationView achieveClaimLottiePetal,
        LottieAnimationView achieveClaimLottieRotateLight, View achieveClaimMask,
        TextView achieveClaimTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ac0TvDaily = ac0TvDaily;
        this.achIvDaily = achIvDaily;
        this.achIvLibrary = achIvLibrary;
        this.achIvMine = achIvMine;
        this.achTabDaily = achTabDaily;
        this.achTabGroup = achTabGroup;
        this.achTabLibrary = achTabLibrary;
        this.achTabMine = achTabMine;
        this.achTvLibrary = achTvLibrary;
        this.achTvMine = achTvMine;
        this.achieveClaimBtnV1 = achieveClaimBtnV1;
        this.achieveClaimBtnV2 = achieveClaimBtnV2;
        this.achieveClaimIv = achieveClaimIv;
        this.achieveClaimIvHalo = achieveClaimIvHalo;
        this.achieveClaimLottiePetal = achieveClaimLottiePetal;
        this.achieveClaimLottieRotateLight = achieveClaimLottieRotateLight;
        this.achieveClaimMask = achieveClaimMask;
        this.achieveClaimTitle = achieveClaimTitle;
    }

}
