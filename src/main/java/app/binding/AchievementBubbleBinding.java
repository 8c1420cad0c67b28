/*
 * Exposes the views of an achievement bubble popup as final fields set once by the protected
 * constructor: an overlay, a container, three icons, a shadowed bubble layout, and title and
 * message texts. Static inflation goes through one path. inflate forwards to inflateWithComponent
 * with the default component, which inflates the popup layout through
 * ViewDataBinding.inflateInternal and casts the result back to this type.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AchievementBubbleBinding extends androidx.databinding.ViewDataBinding {
    public final com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout bubbleLayout;
    public final android.widget.FrameLayout container;
    public final androidx.appcompat.widget.AppCompatImageView iconOne;
    public final androidx.appcompat.widget.AppCompatImageView iconThree;
    public final androidx.appcompat.widget.AppCompatImageView iconTwo;
    public final androidx.appcompat.widget.AppCompatTextView messageText;
    public final android.view.View overlay;
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * Parameter order differs from the field declaration order, with overlay first. Subclasses
     * must pass views in this order, and the three same-typed icons would compile even if swapped.
     */
    protected AchievementBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View overlay
        , android.widget.FrameLayout container
        , androidx.appcompat.widget.AppCompatImageView iconOne
        , androidx.appcompat.widget.AppCompatImageView iconTwo
        , androidx.appcompat.widget.AppCompatImageView iconThree
        , com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout bubbleLayout
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView messageText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlay = overlay;
        this.container = container;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.bubbleLayout = bubbleLayout;
        this.titleText = titleText;
        this.messageText = messageText;
    }
    /**
     * Passes root and attachToParent through unchanged and uses DataBindingUtil.getDefaultComponent() as the component.
     */
    public static AchievementBubbleBinding inflate(android.view.LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToParent) {
        return inflateWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the popup layout resource with the given component. The cast holds only if that
     * layout's binding is this class or a subclass; any other binding type throws
     * ClassCastException.
     */
    @Deprecated
    public static AchievementBubbleBinding inflateWithComponent(android.view.LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToParent, Object component) {
        return (AchievementBubbleBinding)ViewDataBinding.inflateInternal(inflater, app.res.LayoutRes.popup_achievement_bubble,
                root, attachToParent, component);
    }
}
