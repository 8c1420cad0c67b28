/*
 * Holds the views of the library tab as public final fields, set once by the constructor from
 * views a concrete subclass finds. The search bar is held as a ViewStubProxy, because it may not
 * be inflated yet. Every other field is a plain view, including the two nav icons and the texture
 * view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the library tab: the head image, the story background, title and progress, and the stub of the search bar.
 */
public abstract class HomeFragmentBinding extends ViewDataBinding {
    /**
     * Set only through the constructor, so the same view instance is kept for the binding's
     * lifetime.
     */
    public final com.minovex.bussiness.library.aldatix.AldaTixHomeBgImageView aldaTixBg;
    public final com.minovex.bussiness.library.aldatix.AldaTixProgressTextView aldaTixProgress;
    public final androidx.appcompat.widget.AppCompatTextView aldaTixTitle;
    public final com.minovex.bussiness.common.ui.ThemeImageView headImage;
    /**
     * Before inflation, the proxy holds only the ViewStub. Code that needs the search bar's views
     * has to wait until the stub is inflated.
     */
    public final androidx.databinding.ViewStubProxy searchFloatStub;
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final android.widget.FrameLayout categoryBtn;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.view.View headSpace;
    /**
     * The tab's main list. The tab strip is held separately in tabRecyclerView.
     */
    public final com.minovex.bussiness.library.ui.LibraryRecyclerView libraryRecyclerView;
    public final android.widget.ImageView logoImage;
    /**
     * Two fields share the CommonNavIcon type, navIcon and sceneEntrance. They are told apart only
     * by slot order.
     */
    public final com.minovex.bussiness.common.ui.CommonNavIcon navIcon;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    public final com.minovex.bussiness.common.ui.CommonNavIcon sceneEntrance;
    public final android.view.View sceneTip;
    public final android.widget.ImageView searchIcon;
    public final android.widget.ImageView surveyIcon;
    public final com.minovex.bussiness.library.ui.TabRecyclerView tabRecyclerView;
    public final android.view.View topBar;
    /**
     * A TextureView rather than an image view, so it can show video frames.
     */
    public final android.view.TextureView videoView;
    public final androidx.appcompat.widget.AppCompatImageView categoryIcon;

    /**
     * The parameter order must match the argument order the subclass uses. HomeFragmentBindingImpl
     * passes slot 1 as aldaTixBg through to slot 21 as categoryIcon.
     */
    protected HomeFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            com.minovex.bussiness.library.aldatix.AldaTixHomeBgImageView aldaTixBg,
            com.minovex.bussiness.library.aldatix.AldaTixProgressTextView aldaTixProgress,
            androidx.appcompat.widget.AppCompatTextView aldaTixTitle,
            com.minovex.bussiness.common.ui.ThemeImageView headImage,
            androidx.databinding.ViewStubProxy searchFloatStub,
            com.google.android.material.appbar.AppBarLayout appBar,
            android.widget.FrameLayout categoryBtn,
            androidx.constraintlayout.widget.ConstraintLayout contentLayout,
            android.view.View headSpace,
            com.minovex.bussiness.library.ui.LibraryRecyclerView libraryRecyclerView,
            android.widget.ImageView logoImage,
            com.minovex.bussiness.common.ui.CommonNavIcon navIcon,
            androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout,
            com.minovex.bussiness.common.ui.CommonNavIcon sceneEntrance,
            android.view.View sceneTip,
            android.widget.ImageView searchIcon,
            android.widget.ImageView surveyIcon,
            com.minovex.bussiness.library.ui.TabRecyclerView tabRecyclerView,
            android.view.View topBar,
            android.view.TextureView videoView,
            androidx.appcompat.widget.AppCompatImageView categoryIcon) {
        // Passes localFieldCount straight to ViewDataBinding before any field is stored.
        super(bindingComponent, root, localFieldCount);
        this.aldaTixBg = aldaTixBg;
        this.aldaTixProgress = aldaTixProgress;
        this.aldaTixTitle = aldaTixTitle;
        this.headImage = headImage;
        this.searchFloatStub = searchFloatStub;
        this.appBar = appBar;
        this.categoryBtn = categoryBtn;
        this.contentLayout = contentLayout;
        this.headSpace = headSpace;
        this.libraryRecyclerView = libraryRecyclerView;
        this.logoImage = logoImage;
        this.navIcon = navIcon;
        this.rootLayout = rootLayout;
        this.sceneEntrance = sceneEntrance;
        this.sceneTip = sceneTip;
        this.searchIcon = searchIcon;
        this.surveyIcon = surveyIcon;
        this.tabRecyclerView = tabRecyclerView;
        this.topBar = topBar;
        this.videoView = videoView;
        this.categoryIcon = categoryIcon;
    }
}
