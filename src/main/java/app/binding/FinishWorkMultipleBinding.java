/*
 * Holds three divider text views of a finish-work layout and offers static inflation of that
 * layout. inflate forwards to inflateWithComponent with the default component. That method calls
 * ViewDataBinding.inflateInternal and casts the result back to this type.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FinishWorkMultipleBinding extends androidx.databinding.ViewDataBinding {
    public final com.minovex.bussiness.common.ui.LineDividerTextView firstText;
    public final com.minovex.bussiness.common.ui.LineDividerTextView secondText;
    public final com.minovex.bussiness.common.ui.LineDividerTextView thirdText;

    /**
     * Views are stored in the given order (first, second, third) with no checks. Since all three
     * share one type, a swap would compile but exchange the fields.
     */
    protected FinishWorkMultipleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minovex.bussiness.common.ui.LineDividerTextView firstText
        , com.minovex.bussiness.common.ui.LineDividerTextView secondText
        , com.minovex.bussiness.common.ui.LineDividerTextView thirdText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
    /**
     * Forwards root and attachToParent unchanged and adds DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FinishWorkMultipleBinding inflate(android.view.LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToParent) {
        return inflateWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the layout resource produces a binding of this type; any other binding
     * class throws ClassCastException.
     */
    @Deprecated
    public static FinishWorkMultipleBinding inflateWithComponent(android.view.LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToParent, Object component) {
        return (FinishWorkMultipleBinding)ViewDataBinding.inflateInternal(inflater, app.res.LayoutRes.layout_finish_work_multiple,
                root, attachToParent, component);
    }
}
