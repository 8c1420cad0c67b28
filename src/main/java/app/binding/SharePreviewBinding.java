/*
 * Keeps final references to seven views of one layout: two plain Views, a cancel text view, a
 * MultiPicView, a background image, a NestedScrollView and a share button. SharePreviewBindingImpl
 * supplies them from its mapped view array.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SharePreviewBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View bottomMask;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView cancelButton;
    @NonNull
    public final com.minovex.bussiness.preview.multi_share.MultiPicView contentView;
    @NonNull
    public final com.minovex.bussiness.common.ui.ShapeCatchImageView ivPicBg;
    /**
     * content is a separate plain View, not contentView; the Impl fills it from the slot mapped to
     * ViewIds.root_bg.
     */
    @NonNull
    public final android.view.View content;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final com.minovex.bussiness.common.ui.CommonButton share;
    /**
     * bottomMask and content are both plain Views, so only argument order tells them apart. A swap
     * compiles and silently binds the wrong view.
     */
    protected SharePreviewBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.view.View bottomMask
        , androidx.appcompat.widget.AppCompatTextView cancelButton
        , com.minovex.bussiness.preview.multi_share.MultiPicView contentView
        , com.minovex.bussiness.common.ui.ShapeCatchImageView ivPicBg
        , android.view.View content
        , androidx.core.widget.NestedScrollView scrollView
        , com.minovex.bussiness.common.ui.CommonButton share
    ) {
        // ViewDataBinding receives the root and field count before any field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomMask = bottomMask;
        this.cancelButton = cancelButton;
        this.contentView = contentView;
        this.ivPicBg = ivPicBg;
        this.content = content;
        this.scrollView = scrollView;
        this.share = share;
    }

}
