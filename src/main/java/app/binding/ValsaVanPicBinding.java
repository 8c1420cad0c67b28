/*
 * Holds two NavEyeView views, a ZCLottie view and a text of a dialog layout, and inflates that
 * layout statically. inflate uses the default component. inflateWithComponent calls
 * ViewDataBinding.inflateInternal without a parent, then casts the result to this type.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ValsaVanPicBinding extends androidx.databinding.ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView hideText;
    public final com.minovex.widget.ZCLottie lottieView;
    public final com.minovex.bussiness.common.ui.nav.NavEyeView navEyeFirst;
    public final com.minovex.bussiness.common.ui.nav.NavEyeView navEyeSecond;

    /**
     * The two NavEyeView arguments share a type, so swapping them compiles but exchanges the
     * fields.
     */
    protected ValsaVanPicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minovex.bussiness.common.ui.nav.NavEyeView navEyeFirst
        , com.minovex.bussiness.common.ui.nav.NavEyeView navEyeSecond
        , com.minovex.widget.ZCLottie lottieView
        , androidx.appcompat.widget.AppCompatTextView hideText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navEyeFirst = navEyeFirst;
        this.navEyeSecond = navEyeSecond;
        this.lottieView = lottieView;
        this.hideText = hideText;
    }
    /**
     * Passes a null parent with attachToParent false, and uses DataBindingUtil.getDefaultComponent() as the component.
     */
    public static ValsaVanPicBinding inflate(android.view.LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Since no parent is given, the inflater does not apply layout params to the layout's root.
     * The cast fails with ClassCastException if the resource's binding is not of this type.
     */
    @Deprecated
    public static ValsaVanPicBinding inflateWithComponent(android.view.LayoutInflater inflater,
            Object component) {
        return (ValsaVanPicBinding)ViewDataBinding.inflateInternal(inflater, app.res.LayoutRes.dialog_hide_complete_pic,
                null, false, component);
    }
}
