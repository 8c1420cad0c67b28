/*
 * Holds the ten views of a centred dialog plus four String variables: title, subtitle, buttonText
 * and hint. The setters are abstract, so a concrete binding decides how a new value reaches the
 * views. The protected fields are where such a subclass can hold each value.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the centred dialog: title, message, hint and the main button in a content box.
 */
public abstract class CommonButtonBinding extends ViewDataBinding {
    public final com.minovex.bussiness.common.ui.CommonButton btnPrimary;
    public final androidx.appcompat.widget.AppCompatTextView hintView;
    public final androidx.constraintlayout.widget.ConstraintLayout coRoot;
    public final android.widget.FrameLayout dialogBox;
    public final androidx.constraintlayout.widget.ConstraintLayout contentRoot;
    public final android.widget.Space maxWidth;
    public final androidx.appcompat.widget.AppCompatTextView tvMessage;
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    public final com.minovex.bussiness.common.ui.CommonButton btnSecondary;
    public final android.widget.FrameLayout customContainer;
    // the layout's variables (BR ids: subtitle 1, buttonText 2, title 3, hint 4)
    protected String title;
    protected String subtitle;
    protected String buttonText;
    protected String hint;

    /**
     * localFieldCount goes to ViewDataBinding. The ten views are stored in the order given, and a
     * subclass's casts must follow that order.
     */
    protected CommonButtonBinding(Object bindingComponent, View root, int localFieldCount,
            com.minovex.bussiness.common.ui.CommonButton btnPrimary,
            androidx.appcompat.widget.AppCompatTextView hintView,
            androidx.constraintlayout.widget.ConstraintLayout coRoot,
            android.widget.FrameLayout dialogBox,
            androidx.constraintlayout.widget.ConstraintLayout contentRoot,
            android.widget.Space maxWidth,
            androidx.appcompat.widget.AppCompatTextView tvMessage,
            androidx.appcompat.widget.AppCompatTextView tvTitle,
            com.minovex.bussiness.common.ui.CommonButton btnSecondary,
            android.widget.FrameLayout customContainer) {
        super(bindingComponent, root, localFieldCount);
        this.btnPrimary = btnPrimary;
        this.hintView = hintView;
        this.coRoot = coRoot;
        this.dialogBox = dialogBox;
        this.contentRoot = contentRoot;
        this.maxWidth = maxWidth;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
        this.btnSecondary = btnSecondary;
        this.customContainer = customContainer;
    }

    /**
     * Declared without a body, so what setting the title does to the views is left to the concrete
     * binding; the same holds for the three setters below.
     */
    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setButtonText(String buttonText);

    public abstract void setHint(String hint);
}
