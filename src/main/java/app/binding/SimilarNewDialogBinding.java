/*
 * Exposes seven views as public final fields so callers reach them without lookups. A subclass
 * finds the views in the inflated layout and passes them to the constructor in parameter order.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the bottom sheet that offers similar pictures.
 */
public abstract class SimilarNewDialogBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout bottomSheet;
    public final com.minovex.bussiness.common.ui.CommonButton btnConfirm;
    public final com.google.android.material.card.MaterialCardView cardView;
    public final android.view.View gradientView;
    public final androidx.appcompat.widget.AppCompatImageView ivAnimation;
    public final androidx.appcompat.widget.AppCompatImageView ivClose;
    public final android.widget.FrameLayout maskLayout;

    /**
     * A subclass must pass the views in this exact order. ivAnimation and ivClose share the
     * AppCompatImageView type, so swapping them still compiles but binds the wrong views. Values
     * are stored as given, with no null check, and localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected SimilarNewDialogBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout bottomSheet,
            com.minovex.bussiness.common.ui.CommonButton btnConfirm,
            com.google.android.material.card.MaterialCardView cardView,
            android.view.View gradientView,
            androidx.appcompat.widget.AppCompatImageView ivAnimation,
            androidx.appcompat.widget.AppCompatImageView ivClose,
            android.widget.FrameLayout maskLayout) {
        super(bindingComponent, root, localFieldCount);
        this.bottomSheet = bottomSheet;
        this.btnConfirm = btnConfirm;
        this.cardView = cardView;
        this.gradientView = gradientView;
        this.ivAnimation = ivAnimation;
        this.ivClose = ivClose;
        this.maskLayout = maskLayout;
    }
}
