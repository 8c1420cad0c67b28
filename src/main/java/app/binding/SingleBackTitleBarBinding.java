/*
 * Holds the views of layout_single_back_title_bar as public final fields and inflates that layout.
 * inflate supplies the default binding component to inflateWithComponent, which inflates through
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.ui.button.CommonCircleButton;

public abstract class SingleBackTitleBarBinding extends ViewDataBinding {

    // views
    public final CommonCircleButton leftButton;
    public final CommonCircleButton rightButton;
    public final AppCompatTextView titleText;

    /**
     * leftButton and rightButton share a type, so passing them in the wrong order compiles but
     * swaps the buttons.
     */
    protected SingleBackTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonCircleButton leftButton, CommonCircleButton rightButton, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleText = titleText;
    }

    public static SingleBackTitleBarBinding inflate(LayoutInflater _inflater, ViewGroup _root, boolean _attachToRoot) {
        // Uses DataBindingUtil.getDefaultComponent() as the component.
        return inflateWithComponent(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SingleBackTitleBarBinding inflateWithComponent(LayoutInflater _inflater,
            ViewGroup _root, boolean _attachToRoot, Object _bindingComponent) {
        // Throws ClassCastException if the layout's binding is not a SingleBackTitleBarBinding.
        return (SingleBackTitleBarBinding)ViewDataBinding.inflateInternal(_inflater, LayoutRes.layout_single_back_title_bar, _root, _attachToRoot, _bindingComponent);
    }

}
