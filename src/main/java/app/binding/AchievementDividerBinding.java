/*
 * Inflates a divider list-item layout that exposes no bound views or variables. Callers get an
 * instance through inflate, which passes the default component to inflateWithComponent; that
 * method asks the data binding library's inflateInternal to inflate the LayoutRes id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

/**
 * Generated data binding holder for layout achievement_v2_list_item_divider.
 */
public abstract class AchievementDividerBinding extends ViewDataBinding {

    protected AchievementDividerBinding(Object bindingComponent, View contentView, int localFieldCount) {
        super(bindingComponent, contentView, localFieldCount);
    }

    @NonNull
    @CheckResult
    public static AchievementDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses whatever default component DataBindingUtil currently holds, so callers need not
        // pass one.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    @CheckResult
    public static AchievementDividerBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the layout resolves to a binding of another class.
        return (AchievementDividerBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.achievement_v2_list_item_divider, parent, attachToParent, bindingComponent);
    }
}
