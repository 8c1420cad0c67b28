/*
 * Holds the nine views of the bottom-sheet dialog, handed in by a concrete binding and kept in
 * public final fields, so callers reach them as binding.btnConfirm and so on. The class declares
 * no variables and no inflate method, so it is only built through a subclass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the bottom-sheet dialog with a title, a text, an image and two buttons over a mask.
 */
public abstract class BottomSheetDialogBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout bottomSheet;
    public final com.minovex.bussiness.common.ui.CommonButton btnConfirm;
    public final androidx.constraintlayout.widget.ConstraintLayout clBottomBtn;
    public final androidx.constraintlayout.widget.ConstraintLayout clContent;
    public final androidx.appcompat.widget.AppCompatImageView ivContent;
    public final android.view.View maskView;
    public final androidx.appcompat.widget.AppCompatTextView tvCancel;
    public final androidx.appcompat.widget.AppCompatTextView tvContent;
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    /**
     * The arguments run in the same order as the fields, and a subclass must cast its slots in
     * this order. localFieldCount is passed on to ViewDataBinding.
     */
    protected BottomSheetDialogBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout bottomSheet,
            com.minovex.bussiness.common.ui.CommonButton btnConfirm,
            androidx.constraintlayout.widget.ConstraintLayout clBottomBtn,
            androidx.constraintlayout.widget.ConstraintLayout clContent,
            androidx.appcompat.widget.AppCompatImageView ivContent,
            android.view.View maskView,
            androidx.appcompat.widget.AppCompatTextView tvCancel,
            androidx.appcompat.widget.AppCompatTextView tvContent,
            androidx.appcompat.widget.AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.bottomSheet = bottomSheet;
        this.btnConfirm = btnConfirm;
        this.clBottomBtn = clBottomBtn;
        this.clContent = clContent;
        this.ivContent = ivContent;
        this.maskView = maskView;
        this.tvCancel = tvCancel;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }
}
