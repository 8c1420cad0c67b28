/*
 * Keeps final references to twenty-two views of one layout and provides static factories that
 * inflate LayoutRes.fragment_color_draw into this type. The constructor first passes the root and
 * local field count to ViewDataBinding, then stores each view once. The three-argument inflate
 * fills in DataBindingUtil.getDefaultComponent() and delegates to the four-argument form, which
 * does the work through inflateInternal.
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

public abstract class ProfileCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final com.minovex.bussiness.common.ui.hard.ColorLoadingHardView loadingView;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final com.minovex.bussiness.common.ui.CommonNavIcon navIcon;
    /**
     * Declared as a plain View, so any view type in the layout can fill this slot.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutInfo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvLevel;
    @NonNull
    public final com.minovex.bussiness.color.ui.MedalStackView medalStack;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutProgress;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.cardview.widget.CardView cardBadge;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutBadge;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvBadge;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView imageBadge;
    @NonNull
    public final android.widget.FrameLayout flFrame;
    @NonNull
    public final com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout ratioFrame;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSubtitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvValue;
    @NonNull
    public final com.minovex.bussiness.aldatix.view.AldaTixIconTextView aldaTixIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHint;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Arguments are positional and many share a type: four ConstraintLayouts (layoutInfo,
     * layoutProgress, layoutBadge, rootLayout), six AppCompatTextViews (tvName, tvLevel, tvBadge,
     * tvSubtitle, tvValue, tvHint), two ShapeableImageViews and two FrameLayouts. A reordered
     * argument among these compiles but binds a field to the wrong view.
     */
    protected ProfileCardBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , com.minovex.bussiness.common.ui.hard.ColorLoadingHardView loadingView
        , com.google.android.material.imageview.ShapeableImageView avatarImage
        , com.minovex.bussiness.common.ui.CommonNavIcon navIcon
        , View divider
        , androidx.constraintlayout.widget.ConstraintLayout layoutInfo
        , androidx.appcompat.widget.AppCompatTextView tvName
        , androidx.appcompat.widget.AppCompatTextView tvLevel
        , com.minovex.bussiness.color.ui.MedalStackView medalStack
        , androidx.constraintlayout.widget.ConstraintLayout layoutProgress
        , android.widget.ProgressBar progressBar
        , androidx.cardview.widget.CardView cardBadge
        , androidx.constraintlayout.widget.ConstraintLayout layoutBadge
        , androidx.appcompat.widget.AppCompatTextView tvBadge
        , com.google.android.material.imageview.ShapeableImageView imageBadge
        , android.widget.FrameLayout flFrame
        , com.minovex.bussiness.common.uikit.recyclerview.RatioFrameLayout ratioFrame
        , androidx.appcompat.widget.AppCompatTextView tvSubtitle
        , androidx.appcompat.widget.AppCompatTextView tvValue
        , com.minovex.bussiness.aldatix.view.AldaTixIconTextView aldaTixIcon
        , androidx.appcompat.widget.AppCompatTextView tvHint
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        // Must run first; the field count passed on sets how many observable fields
        // ViewDataBinding tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.loadingView = loadingView;
        this.avatarImage = avatarImage;
        this.navIcon = navIcon;
        this.divider = divider;
        this.layoutInfo = layoutInfo;
        this.tvName = tvName;
        this.tvLevel = tvLevel;
        this.medalStack = medalStack;
        this.layoutProgress = layoutProgress;
        this.progressBar = progressBar;
        this.cardBadge = cardBadge;
        this.layoutBadge = layoutBadge;
        this.tvBadge = tvBadge;
        this.imageBadge = imageBadge;
        this.flFrame = flFrame;
        this.ratioFrame = ratioFrame;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.aldaTixIcon = aldaTixIcon;
        this.tvHint = tvHint;
        this.rootLayout = rootLayout;
    }

    /** The colouring screen's loading page (fragment_color_draw). */
    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Here root is the parent ViewGroup the layout may be attached to, not the binding's root
        // view; a null root leaves the inflated view unattached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated, but every inflation of this binding runs through it, because the three-argument
     * overload delegates here.
     */
    @Deprecated
    @NonNull
    public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // No explicit cast is written because inflateInternal's return type is generic. The
        // compiler still checks the result against ProfileCardBinding, so a layout bound to
        // another class fails here with ClassCastException.
        return inflateInternal(inflater, LayoutRes.fragment_color_draw, root, attachToRoot, component);
    }
}
