/*
 * Keeps final references to two buttons, a content container, a top image and a title of one
 * layout. ClaimRewardBindingImpl supplies them from its mapped view array, and each is stored once
 * after the super call.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ClaimRewardBinding extends ViewDataBinding {
    @NonNull
    public final com.minovex.bussiness.common.ui.button.MinovexMaterialButton btnClaim;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentRoot;
    @NonNull
    public final com.minovex.bussiness.common.ui.button.MinovexMaterialButton btnClose;
    @NonNull
    public final com.minovex.bussiness.common.ui.ShapeCatchImageView ivTopImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    /**
     * btnClaim and btnClose share the same button type, so only their position tells them apart:
     * the Impl passes bindings[4] as btnClaim and bindings[5] as btnClose, and a swap would still
     * compile.
     */
    protected ClaimRewardBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.minovex.bussiness.common.ui.button.MinovexMaterialButton btnClaim
        , androidx.constraintlayout.widget.ConstraintLayout contentRoot
        , com.minovex.bussiness.common.ui.button.MinovexMaterialButton btnClose
        , com.minovex.bussiness.common.ui.ShapeCatchImageView ivTopImage
        , androidx.appcompat.widget.AppCompatTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClaim = btnClaim;
        this.contentRoot = contentRoot;
        this.btnClose = btnClose;
        this.ivTopImage = ivTopImage;
        this.tvTitle = tvTitle;
    }

}
