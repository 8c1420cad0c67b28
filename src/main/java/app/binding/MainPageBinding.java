/*
 * Holds the views of the main page for a concrete subclass to fill in. The page has top, center
 * and bottom constraint layouts, a page frame and content layout, a tab bar with two tab line
 * views and a ViewPager2, navigation and share icons, and several text views. One field,
 * toolbarBinding, is itself a nested binding and not a plain view. The constructor receives
 * nineteen arguments and stores each in a public final field. Code that drives the page reads
 * these fields directly, for example to attach an adapter to pager or to set titleView's text.
 * Some fields are declared before the constructor and the rest after it.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MainPageBinding extends ViewDataBinding {

    public final android.widget.FrameLayout pageFrame;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final androidx.appcompat.widget.LinearLayoutCompat tabBar;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    public final androidx.appcompat.widget.AppCompatImageView shareIcon;

    /**
     * Many neighbouring parameters share a type: five ConstraintLayouts, two CommonNavIcons, five
     * AppCompatTextViews and two TabLineViews. A swap within a type still compiles and only shows
     * up at runtime, so subclasses must keep exactly this order.
     */
    protected MainPageBinding(Object bindingComponent, View root, int localFieldCount
                                ,androidx.constraintlayout.widget.ConstraintLayout topLayout
                                ,androidx.constraintlayout.widget.ConstraintLayout bottomLayout
                              ,androidx.constraintlayout.widget.ConstraintLayout centerLayout
                              ,android.widget.FrameLayout pageFrame
                              ,androidx.constraintlayout.widget.ConstraintLayout contentLayout
                              ,androidx.appcompat.widget.AppCompatImageView backIcon
                              ,androidx.appcompat.widget.AppCompatImageView shareIcon
                              ,com.minovex.bussiness.common.ui.CommonNavIcon navIconLeft
                              ,com.minovex.bussiness.common.ui.CommonNavIcon navIconRight
                              ,androidx.appcompat.widget.LinearLayoutCompat tabBar
                              ,app.binding.ImageOverlayBinding toolbarBinding
                              ,androidx.appcompat.widget.AppCompatTextView titleView
                              ,androidx.appcompat.widget.AppCompatTextView countView
                              ,androidx.appcompat.widget.AppCompatTextView hintView
                              ,androidx.appcompat.widget.AppCompatTextView coinView
                              ,androidx.appcompat.widget.AppCompatTextView subtitleView
                              ,com.minovex.bussiness.color.ui.TabLineView leftTabLine
                              ,androidx.viewpager2.widget.ViewPager2 pager
                              ,com.minovex.bussiness.color.ui.TabLineView rightTabLine
                                ) {
            // Java assigns final fields by name no matter where they are declared, so the fields
            // declared after this constructor are set here as well.
            super(bindingComponent, root, localFieldCount);
            this.topLayout = topLayout;
            this.bottomLayout = bottomLayout;
            this.centerLayout = centerLayout;
            this.pageFrame = pageFrame;
            this.contentLayout = contentLayout;
            this.backIcon = backIcon;
            this.shareIcon = shareIcon;
            this.navIconLeft = navIconLeft;
            this.navIconRight = navIconRight;
            this.tabBar = tabBar;
            // Stores a nested binding object, so its views are reached through toolbarBinding and
            // not through fields of this class.
            this.toolbarBinding = toolbarBinding;
            this.titleView = titleView;
            this.countView = countView;
            this.hintView = hintView;
            this.coinView = coinView;
            this.subtitleView = subtitleView;
            this.leftTabLine = leftTabLine;
            // The ViewPager2 sits between the two TabLineView parameters, so leftTabLine, pager
            // and rightTabLine must be passed in that order.
            this.pager = pager;
            this.rightTabLine = rightTabLine;
    }

    /**
     * These fields complete the set begun above the constructor. Together with the first six they
     * account for all nineteen constructor arguments.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout topLayout;
    public final androidx.appcompat.widget.AppCompatTextView countView;
    public final androidx.constraintlayout.widget.ConstraintLayout centerLayout;
    public final androidx.appcompat.widget.AppCompatImageView backIcon;
    /**
     * Typed as ImageOverlayBinding, not as a View, so callers reach its root and views through
     * that binding's own members.
     */
    public final app.binding.ImageOverlayBinding toolbarBinding;
    public final androidx.appcompat.widget.AppCompatTextView hintView;
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    public final androidx.appcompat.widget.AppCompatTextView coinView;
    public final com.minovex.bussiness.color.ui.TabLineView leftTabLine;
    public final androidx.viewpager2.widget.ViewPager2 pager;
    public final com.minovex.bussiness.common.ui.CommonNavIcon navIconRight;
    public final com.minovex.bussiness.common.ui.CommonNavIcon navIconLeft;
    public final com.minovex.bussiness.color.ui.TabLineView rightTabLine;
}
