package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.LayoutRes;

import com.cyvinex.paintcolor.replay.ReplayView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn;
import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.common.ui.button.CommonIconButton;
import com.minovex.bussiness.preview.finish.FinishPreviewImageView;
import com.minovex.bussiness.preview.finish.SimilarImagesView;
import com.minovex.bussiness.preview.view.RenveRiaView;
import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCTextView;

/**
 * Generated data binding holder for layout fragment_finish.
 */
public abstract class FinishFragmentBinding extends ViewDataBinding {

    /**
     * Every field is final and filled once, in parameter order, by the subclass constructor, so
     * keep both lists aligned. The ViewStubProxy parameters stand for stubs, not inflated views.
     */
    protected FinishFragmentBinding(Object bindingComponent, View contentView, int variableCount, CommonIconButton backButton, CommonButton shareButton, LinearLayout bottomBar, ZCImageView coverImage, ZCTextView titleText, ConstraintLayout topLayout, CommonShadowWithTxtBtn homeButton, ConstraintLayout bottomLayout, CommonShadowWithTxtBtn continueButton, CommonShadowWithTxtBtn retryButton, CommonShadowWithTxtBtn shareTextButton, CommonShadowWithTxtBtn saveButton, CommonShadowWithTxtBtn moreButton, ViewStubProxy leftSlot, ViewStubProxy rightSlot, AppCompatTextView countText, ViewStubProxy leftIcon, ViewStubProxy rightIcon, ViewStubProxy topIcon, ViewStubProxy bottomIcon, ViewStubProxy tipIcon, ViewStubProxy previewSlot, AppCompatImageView previewIcon, ShapeCatchImageView catchImage, FinishPreviewImageView finishPreview, AppCompatImageView shareIcon, ReplayView replayView, RenveRiaView renveRiaView, ConstraintLayout container, View divider, SimilarImagesView similarImages, LinearLayout footerBar) {
        super(bindingComponent, contentView, variableCount);
        this.backButton = backButton;
        this.shareButton = shareButton;
        this.bottomBar = bottomBar;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.homeButton = homeButton;
        this.bottomLayout = bottomLayout;
        this.continueButton = continueButton;
        this.retryButton = retryButton;
        this.shareTextButton = shareTextButton;
        this.saveButton = saveButton;
        this.moreButton = moreButton;
        this.leftSlot = leftSlot;
        this.rightSlot = rightSlot;
        this.countText = countText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.tipIcon = tipIcon;
        this.previewSlot = previewSlot;
        this.previewIcon = previewIcon;
        this.catchImage = catchImage;
        this.finishPreview = finishPreview;
        this.shareIcon = shareIcon;
        this.replayView = replayView;
        this.renveRiaView = renveRiaView;
        this.container = container;
        this.divider = divider;
        this.similarImages = similarImages;
        this.footerBar = footerBar;
    }

    public final CommonIconButton backButton;

    public final CommonButton shareButton;

    public final LinearLayout bottomBar;

    public final ZCImageView coverImage;

    public final ZCTextView titleText;

    public final ConstraintLayout topLayout;

    public final CommonShadowWithTxtBtn homeButton;

    public final ConstraintLayout bottomLayout;

    public final CommonShadowWithTxtBtn continueButton;

    public final CommonShadowWithTxtBtn retryButton;

    public final CommonShadowWithTxtBtn shareTextButton;

    public final CommonShadowWithTxtBtn saveButton;

    public final CommonShadowWithTxtBtn moreButton;

    /**
     * Until the stub behind this proxy is inflated, its getRoot() is null and none of its child
     * views exist. Check isInflated(), or inflate through getViewStub(), before touching its
     * content. The same holds for every ViewStubProxy field below.
     */
    public final ViewStubProxy leftSlot;

    public final ViewStubProxy rightSlot;

    public final AppCompatTextView countText;

    public final ViewStubProxy leftIcon;

    public final ViewStubProxy rightIcon;

    public final ViewStubProxy topIcon;

    public final ViewStubProxy bottomIcon;

    public final ViewStubProxy tipIcon;

    public final ViewStubProxy previewSlot;

    public final AppCompatImageView previewIcon;

    public final ShapeCatchImageView catchImage;

    public final FinishPreviewImageView finishPreview;

    public final AppCompatImageView shareIcon;

    public final ReplayView replayView;

    public final RenveRiaView renveRiaView;

    public final ConstraintLayout container;

    public final View divider;

    public final SimilarImagesView similarImages;

    public final LinearLayout footerBar;

    /**
     * Inflates fragment_finish with the default binding component. When attachToParent is true the
     * new root is added to parent. Otherwise parent only lends layout params and may be null.
     */
    @NonNull
    @CheckResult
    public static FinishFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keep the result. The returned binding is the only handle on the views it holds, which
        // the CheckResult annotation guards.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    @CheckResult
    public static FinishFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds only while LayoutRes.fragment_finish resolves to this binding class.
        // Pointing it at another layout still compiles but throws ClassCastException at run time.
        return (FinishFragmentBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.fragment_finish, parent, attachToParent, bindingComponent);
    }
}
