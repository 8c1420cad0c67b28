/*
 * Holds the views of a fragment layout: twenty-four views reached directly and eight ViewStubProxy
 * wrappers whose content exists only after inflation. A subclass passes them all to the
 * constructor, which stores each in a public final field. Callers create the binding through
 * inflate. inflate hands the default component to inflateWithComponent, which inflates the
 * LayoutRes id and casts the result.
 */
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
     * There are thirty-two positional parameters with many repeated types, among them six
     * CommonShadowWithTxtBtn and eight ViewStubProxy. Swapping two of the same type still compiles
     * but attaches a field to the wrong view.
     */
    protected FinishFragmentBinding(Object bindingComponent, View contentView, int localFieldCount, CommonIconButton backButton, CommonButton toEventButton, LinearLayout previewContainer, ZCImageView backgroundView, ZCTextView desc, ConstraintLayout clAllStatus, CommonShadowWithTxtBtn animateButton, ConstraintLayout bottomLayout, CommonShadowWithTxtBtn clSkip, CommonShadowWithTxtBtn likeButton, CommonShadowWithTxtBtn shareButton, CommonShadowWithTxtBtn downloadButton, CommonShadowWithTxtBtn inviteButton, ViewStubProxy colorFinishButtonStub, ViewStubProxy finishStub, AppCompatTextView toEventStrokeButton, ViewStubProxy stubCommon, ViewStubProxy stubExcitation, ViewStubProxy stubHard, ViewStubProxy stubMilestone, ViewStubProxy stubMultiple, ViewStubProxy stubNewHard, AppCompatImageView previewIcon, ShapeCatchImageView catchImage, FinishPreviewImageView finishPreview, AppCompatImageView shareIcon, ReplayView replayView, RenveRiaView renveRiaView, ConstraintLayout container, View divider, SimilarImagesView similarImages, LinearLayout skipRoot) {
        super(bindingComponent, contentView, localFieldCount);
        this.backButton = backButton;
        this.toEventButton = toEventButton;
        this.previewContainer = previewContainer;
        this.backgroundView = backgroundView;
        this.desc = desc;
        this.clAllStatus = clAllStatus;
        this.animateButton = animateButton;
        this.bottomLayout = bottomLayout;
        this.clSkip = clSkip;
        this.likeButton = likeButton;
        this.shareButton = shareButton;
        this.downloadButton = downloadButton;
        this.inviteButton = inviteButton;
        this.colorFinishButtonStub = colorFinishButtonStub;
        this.finishStub = finishStub;
        this.toEventStrokeButton = toEventStrokeButton;
        this.stubCommon = stubCommon;
        this.stubExcitation = stubExcitation;
        this.stubHard = stubHard;
        this.stubMilestone = stubMilestone;
        this.stubMultiple = stubMultiple;
        this.stubNewHard = stubNewHard;
        this.previewIcon = previewIcon;
        this.catchImage = catchImage;
        this.finishPreview = finishPreview;
        this.shareIcon = shareIcon;
        this.replayView = replayView;
        this.renveRiaView = renveRiaView;
        this.container = container;
        this.divider = divider;
        this.similarImages = similarImages;
        this.skipRoot = skipRoot;
    }

    public final CommonIconButton backButton;

    /**
     * toEventButton is a CommonButton while toEventStrokeButton is an AppCompatTextView, so the
     * two take different setter APIs.
     */
    public final CommonButton toEventButton;

    public final LinearLayout previewContainer;

    public final ZCImageView backgroundView;

    public final ZCTextView desc;

    public final ConstraintLayout clAllStatus;

    public final CommonShadowWithTxtBtn animateButton;

    public final ConstraintLayout bottomLayout;

    public final CommonShadowWithTxtBtn clSkip;

    public final CommonShadowWithTxtBtn likeButton;

    public final CommonShadowWithTxtBtn shareButton;

    public final CommonShadowWithTxtBtn downloadButton;

    public final CommonShadowWithTxtBtn inviteButton;

    /**
     * Until the stub is inflated, getRoot() and getBinding() on this proxy return null;
     * isInflated() tells which state it is in.
     */
    public final ViewStubProxy colorFinishButtonStub;

    public final ViewStubProxy finishStub;

    public final AppCompatTextView toEventStrokeButton;

    /**
     * stubCommon through stubNewHard are six more proxies of the same kind. A ViewStub inflates
     * only once and getViewStub() returns null afterwards, so later access goes through getRoot()
     * or getBinding().
     */
    public final ViewStubProxy stubCommon;

    public final ViewStubProxy stubExcitation;

    public final ViewStubProxy stubHard;

    public final ViewStubProxy stubMilestone;

    public final ViewStubProxy stubMultiple;

    public final ViewStubProxy stubNewHard;

    public final AppCompatImageView previewIcon;

    public final ShapeCatchImageView catchImage;

    public final FinishPreviewImageView finishPreview;

    public final AppCompatImageView shareIcon;

    public final ReplayView replayView;

    public final RenveRiaView renveRiaView;

    /**
     * A ConstraintLayout like clAllStatus and bottomLayout; which of them encloses which is set by
     * the layout, not by this class.
     */
    public final ConstraintLayout container;

    /**
     * A plain View, so only generic View properties such as visibility apply to it.
     */
    public final View divider;

    public final SimilarImagesView similarImages;

    public final LinearLayout skipRoot;

    @NonNull
    @CheckResult
    public static FinishFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component held by DataBindingUtil; prefer this to inflateWithComponent,
        // which is marked deprecated.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    @CheckResult
    public static FinishFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Adds the inflated root to parent only when parent is non-null and attachToParent is
        // true. The cast fails if the layout's binding is not this class or a subclass.
        return (FinishFragmentBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.fragment_finish, parent, attachToParent, bindingComponent);
    }
}
