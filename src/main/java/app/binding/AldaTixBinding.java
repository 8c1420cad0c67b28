/*
 * Holds the screen's views as public final fields, each set once by the protected constructor that
 * a concrete subclass calls; it inflates nothing and binds no data itself.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonNavIcon;
import com.minovex.bussiness.common.ui.LoadStatusView;
import com.minovex.bussiness.common.ui.button.CommonIconButton;
import com.minovex.bussiness.aldatix.view.AldaTixRecyclerView;

/**
 * Base binding for the AldaTix screen, with a nav bar, a list, a load status view and an empty
 * state.
 */
public abstract class AldaTixBinding extends ViewDataBinding {

    // views
    public final View navBackground;
    public final CommonIconButton backButton;
    public final ConstraintLayout navContainer;
    public final Guideline guideline;
    public final CommonNavIcon leftIcon;
    public final AppCompatImageView image;
    public final CommonNavIcon rightIcon;
    public final AldaTixRecyclerView zenList;
    public final LoadStatusView loadStatus;
    public final ConstraintLayout emptyContainer;
    public final AppCompatTextView titleText;

    /**
     * Views are assigned strictly by parameter position. navContainer and emptyContainer are both
     * ConstraintLayout, and leftIcon and rightIcon are both CommonNavIcon, so a subclass that
     * swaps either pair still compiles and wires the wrong view.
     */
    protected AldaTixBinding(Object _bindingComponent, View _root, int _localFieldCount, View navBackground, CommonIconButton backButton, ConstraintLayout navContainer, Guideline guideline, CommonNavIcon leftIcon, AppCompatImageView image, CommonNavIcon rightIcon, AldaTixRecyclerView zenList, LoadStatusView loadStatus, ConstraintLayout emptyContainer, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBackground = navBackground;
        this.backButton = backButton;
        this.navContainer = navContainer;
        this.guideline = guideline;
        this.leftIcon = leftIcon;
        this.image = image;
        this.rightIcon = rightIcon;
        this.zenList = zenList;
        this.loadStatus = loadStatus;
        this.emptyContainer = emptyContainer;
        this.titleText = titleText;
    }

}
