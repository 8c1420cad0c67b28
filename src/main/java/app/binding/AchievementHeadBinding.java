/*
 * Holds the three text views of the achievement list's head row. inflate builds the layout through
 * the data binding library, which creates a concrete subclass and returns it as this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

/**
 * Views of the head row of the achievement list: the group name, its text and the countdown.
 */
public abstract class AchievementHeadBinding extends ViewDataBinding {
    public final com.minovex.widget.ZCTextView achHeadCountdown;
    public final com.minovex.widget.ZCTextView centerText;
    public final com.minovex.widget.ZCTextView achHeadText;

    /**
     * localFieldCount goes to ViewDataBinding and sizes its table of observed fields. The views
     * are stored exactly as given.
     */
    protected AchievementHeadBinding(Object bindingComponent, View root, int localFieldCount,
            com.minovex.widget.ZCTextView achHeadCountdown,
            com.minovex.widget.ZCTextView centerText,
            com.minovex.widget.ZCTextView achHeadText) {
        super(bindingComponent, root, localFieldCount);
        this.achHeadCountdown = achHeadCountdown;
        this.centerText = centerText;
        this.achHeadText = achHeadText;
    }

    public static AchievementHeadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent works as in LayoutInflater: when it is true, the inflated root is added
        // to parent.
        return (AchievementHeadBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.achievement_v2_list_item_head, parent, attachToParent,
            DataBindingUtil.getDefaultComponent());
    }
}
