/*
 * Exposes twenty-four views of the preview sheet as final public fields, filled once by a concrete
 * binding's constructor in the fixed order of its parameters. Most are ordinary views that the
 * caller drives directly. Two are ViewStubProxy wrappers whose content exists only after the stub
 * inflates, and one is a ConstraintLayout Group that controls its member views together. The class
 * binds no data itself.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the preview sheet of a finished picture: the image and its replay, the action buttons and the count stubs.
 */
public abstract class PreviewBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout clContent;
    public final com.minovex.bussiness.common.ui.button.CommonIconButton btnDownload;
    public final androidx.constraintlayout.widget.ConstraintLayout clBottom;
    public final android.widget.FrameLayout clImg;
    public final android.view.View clImgShadow;
    public final com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnInvite;
    public final com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnLike;
    public final com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnContinue;
    public final com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnShare;
    public final com.minovex.bussiness.preview.SimilarIcon similarIcon;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout clSheet;
    /**
     * A ViewStubProxy wraps a ViewStub, and its getRoot() is null until the stub is inflated. Code
     * must inflate the stub or check isInflated() before touching either count view.
     */
    public final androidx.databinding.ViewStubProxy stubColorCount;
    public final androidx.databinding.ViewStubProxy stubColorCountLarge;
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    /**
     * A Group draws nothing of its own; its visibility is applied to every view it references. A
     * visibility set directly on one of those views can therefore be overridden on the Group's
     * next layout pass.
     */
    public final androidx.constraintlayout.widget.Group clShareBtns;
    public final com.google.android.material.imageview.ShapeableImageView ivBg;
    public final com.minovex.bussiness.common.ui.TouchImageView ivClose;
    public final com.minovex.bussiness.common.ui.TouchImageView ivDelete;
    public final com.minovex.bussiness.common.ui.ShapeCatchImageView ivPreview;
    public final com.minovex.bussiness.common.ui.TouchImageView ivRestart;
    public final androidx.appcompat.widget.AppCompatImageView loadingView;
    /**
     * replayView and renveRiaView are held as their concrete classes, so their own methods can be
     * called without a cast.
     */
    public final com.cyvinex.paintcolor.replay.ReplayView replayView;
    public final com.minovex.bussiness.preview.view.RenveRiaView renveRiaView;
    public final android.widget.FrameLayout vMask;

    /**
     * Parameters are positional and many share a type, for instance four CommonShadowWithTxtBtn
     * buttons and three TouchImageView icons. A caller that swaps two of them still compiles yet
     * fills the wrong fields.
     */
    protected PreviewBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout clContent,
            com.minovex.bussiness.common.ui.button.CommonIconButton btnDownload,
            androidx.constraintlayout.widget.ConstraintLayout clBottom,
            android.widget.FrameLayout clImg,
            android.view.View clImgShadow,
            com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnInvite,
            com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnLike,
            com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnContinue,
            com.minovex.bussiness.common.ui.CommonShadowWithTxtBtn btnShare,
            com.minovex.bussiness.preview.SimilarIcon similarIcon,
            androidx.coordinatorlayout.widget.CoordinatorLayout clSheet,
            androidx.databinding.ViewStubProxy stubColorCount,
            androidx.databinding.ViewStubProxy stubColorCountLarge,
            androidx.appcompat.widget.AppCompatTextView tvTitle,
            androidx.constraintlayout.widget.Group clShareBtns,
            com.google.android.material.imageview.ShapeableImageView ivBg,
            com.minovex.bussiness.common.ui.TouchImageView ivClose,
            com.minovex.bussiness.common.ui.TouchImageView ivDelete,
            com.minovex.bussiness.common.ui.ShapeCatchImageView ivPreview,
            com.minovex.bussiness.common.ui.TouchImageView ivRestart,
            androidx.appcompat.widget.AppCompatImageView loadingView,
            com.cyvinex.paintcolor.replay.ReplayView replayView,
            com.minovex.bussiness.preview.view.RenveRiaView renveRiaView,
            android.widget.FrameLayout vMask) {
        // Runs before any field is set, so an override reached from the base constructor would see
        // all twenty-four fields as null.
        super(bindingComponent, root, localFieldCount);
        this.clContent = clContent;
        this.btnDownload = btnDownload;
        this.clBottom = clBottom;
        this.clImg = clImg;
        this.clImgShadow = clImgShadow;
        this.btnInvite = btnInvite;
        this.btnLike = btnLike;
        this.btnContinue = btnContinue;
        this.btnShare = btnShare;
        this.similarIcon = similarIcon;
        this.clSheet = clSheet;
        this.stubColorCount = stubColorCount;
        this.stubColorCountLarge = stubColorCountLarge;
        this.tvTitle = tvTitle;
        this.clShareBtns = clShareBtns;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.ivDelete = ivDelete;
        this.ivPreview = ivPreview;
        this.ivRestart = ivRestart;
        this.loadingView = loadingView;
        this.replayView = replayView;
        this.renveRiaView = renveRiaView;
        this.vMask = vMask;
    }
}
