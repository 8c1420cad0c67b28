/*
 * Gives callers typed, final references to nine views of one layout, including a ViewStubProxy for
 * a stub that may inflate later. AchieveFloatBindingImpl finds the views and passes them to the
 * constructor, which hands the root to ViewDataBinding first and then stores each reference once.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class AchieveFloatBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout achieveFloat;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.FrameLayout contentView;
    @NonNull
    public final android.widget.FrameLayout flIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSmallIcon;
    /**
     * Held as a ViewStubProxy rather than a view because the stub may not have inflated yet; the
     * Impl checks getBinding() for null before running it.
     */
    @NonNull
    public final ViewStubProxy oldNavLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDesc;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    /**
     * Parameters are positional and several share a type: two ConstraintLayouts, two FrameLayouts,
     * two AppCompatImageViews and two AppCompatTextViews. A reordered argument among these still
     * compiles but binds a field to the wrong view.
     */
    protected AchieveFloatBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout achieveFloat
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.FrameLayout contentView
        , android.widget.FrameLayout flIcon
        , androidx.appcompat.widget.AppCompatImageView ivIcon
        , androidx.appcompat.widget.AppCompatImageView ivSmallIcon
        , ViewStubProxy oldNavLayout
        , androidx.appcompat.widget.AppCompatTextView tvDesc
        , androidx.appcompat.widget.AppCompatTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.achieveFloat = achieveFloat;
        this.rootLayout = rootLayout;
        this.contentView = contentView;
        this.flIcon = flIcon;
        this.ivIcon = ivIcon;
        this.ivSmallIcon = ivSmallIcon;
        this.oldNavLayout = oldNavLayout;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

}
