/*
 * Holds final references to nine views around a CommonNavIcon, set once by a subclass constructor;
 * the class binds no data and has no methods of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonNavIcon;
import com.minovex.bussiness.common.uikit.NestTextView;

public abstract class BaseNavIconBinding extends ViewDataBinding {
    public final AppCompatImageView ivBg;
    public final NestedScrollView scrollView;
    public final CommonNavIcon navIcon;
    public final ConstraintLayout coRoot;
    public final FrameLayout contentFrame;
    public final NestTextView titleText;
    public final AppCompatTextView primaryText;
    public final AppCompatTextView secondaryText;
    public final AppCompatTextView tertiaryText;

    /**
     * coRoot comes first, and the three AppCompatTextView arguments sit last in a row. Passing
     * those three in the wrong order still compiles but sets primaryText, secondaryText and
     * tertiaryText to the wrong views.
     */
    protected BaseNavIconBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout coRoot, AppCompatImageView ivBg, CommonNavIcon navIcon, NestedScrollView scrollView, FrameLayout contentFrame, NestTextView titleText, AppCompatTextView primaryText, AppCompatTextView secondaryText, AppCompatTextView tertiaryText) {
        // The parent keeps root and the binding component; only the named views are stored here.
        super(bindingComponent, root, localFieldCount);
        this.coRoot = coRoot;
        this.ivBg = ivBg;
        this.navIcon = navIcon;
        this.scrollView = scrollView;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }
}
