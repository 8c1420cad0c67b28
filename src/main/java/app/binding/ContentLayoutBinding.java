/*
 * Base binding for a content screen layout that holds container and bottom ConstraintLayouts, top
 * and content frames, a coordinator layout, title and description texts, an action button and a
 * footer text. Each view reference is stored once in the constructor as a public final field. A
 * subclass must supply them in the parameter order, which here matches the field order.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.TouchAppTextView;

public abstract class ContentLayoutBinding extends ViewDataBinding {

    public final ConstraintLayout containerLayout;
    public final ConstraintLayout bottomLayout;
    public final FrameLayout topFrame;
    public final CoordinatorLayout coordinatorLayout;
    public final FrameLayout contentFrame;
    public final TouchAppTextView titleText;
    public final AppCompatTextView descText;
    public final CommonButton actionButton;
    public final AppCompatTextView footerText;

    protected ContentLayoutBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , ConstraintLayout containerLayout
            , ConstraintLayout bottomLayout
            , FrameLayout topFrame
            , CoordinatorLayout coordinatorLayout
            , FrameLayout contentFrame
            , TouchAppTextView titleText
            , AppCompatTextView descText
            , CommonButton actionButton
            , AppCompatTextView footerText) {
        // The superclass receives the root and the count of observable local fields; the view
        // arguments are kept only by this class.
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.bottomLayout = bottomLayout;
        this.topFrame = topFrame;
        this.coordinatorLayout = coordinatorLayout;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.descText = descText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }
}
