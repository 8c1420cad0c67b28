/*
 * Binds the header layout of the "my badges" list and exposes no view fields. Callers create it
 * through inflate, which uses the default binding component and delegates to inflateWithComponent
 * to inflate the fixed layout resource and cast the result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BadgesHeadBinding extends ViewDataBinding {
    protected BadgesHeadBinding(Object bindingComponent, View root, int localFieldCount
                                ) {
            super(bindingComponent, root, localFieldCount);
    }
    /**
     * If attachToRoot is true the inflated view is added to root; otherwise root is only used for
     * layout parameters.
     */
    public static app.binding.BadgesHeadBinding
    inflate(LayoutInflater inflater,
                ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static app.binding.BadgesHeadBinding
    inflateWithComponent(LayoutInflater inflater,
                ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast succeeds only while the layout resource is bound to a subclass of this type;
        // any other binding throws ClassCastException.
        return (app.binding.BadgesHeadBinding)ViewDataBinding.inflateInternal(inflater, app.res.LayoutRes.achievement_v2_list_item_my_badges_head, root, attachToRoot, bindingComponent);
    }
}
