/*
 * Exposes the cancel text and the two CommonButton views of the color-loading guide layout, and
 * inflates that layout. The three-argument inflate fills in the default binding component and
 * delegates to the four-argument one. That one passes the layout resource to inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.ui.CommonButton;

public abstract class ColorLoadingGuideBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView guideCancel;

    /**
     * normalButton and primaryButton have the same type, so pick between them by field name, not
     * by type.
     */
    @NonNull
    public final CommonButton normalButton;

    @NonNull
    public final CommonButton primaryButton;

    protected ColorLoadingGuideBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView guideCancel, CommonButton normalButton, CommonButton primaryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideCancel = guideCancel;
        this.normalButton = normalButton;
        this.primaryButton = primaryButton;
    }

    @NonNull
    public static ColorLoadingGuideBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ColorLoadingGuideBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given, it supplies layout params for the inflated root. The view is added
        // to root only when attachToRoot is true.
        return inflateInternal(inflater, LayoutRes.view_color_loading_guide, root, attachToRoot, component);
    }
}
