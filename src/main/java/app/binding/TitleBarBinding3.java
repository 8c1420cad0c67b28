/*
 * Gives direct access to the views of a title bar layout: five text views (action, left, right,
 * title, subtitle), a SingleBackTitleBar and a root ConstraintLayout. All are final fields, filled
 * once by the protected constructor.
 */
package app.binding;

import android.view.View;

public abstract class TitleBarBinding3 extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView actionText;
    public final androidx.appcompat.widget.AppCompatTextView leftText;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.appcompat.widget.AppCompatTextView rightText;
    public final com.minovex.bussiness.common.ui.title.SingleBackTitleBar titleBar;
    public final androidx.appcompat.widget.AppCompatTextView subTitleText;
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Subclasses must pass views in this order, which is not the field order: the texts first,
     * then the title bar, then the root layout. The five texts share one type, so a swap would
     * compile but bind the wrong view.
     */
    protected TitleBarBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView actionText
        , androidx.appcompat.widget.AppCompatTextView leftText
        , androidx.appcompat.widget.AppCompatTextView rightText
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView subTitleText
        , com.minovex.bussiness.common.ui.title.SingleBackTitleBar titleBar
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.titleBar = titleBar;
        this.rootLayout = rootLayout;
    }
}
