/*
 * Wraps a single TouchFrameLayout from the achievement_v2_list_item_my_badges_view_all layout. The
 * three-argument inflate supplies the default binding component to the deprecated four-argument
 * overload. That overload inflates the layout through ViewDataBinding.inflateInternal and casts
 * the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.ui.TouchFrameLayout;

public abstract class AbstractTouchFrameBinding extends ViewDataBinding {

    @NonNull
    public final TouchFrameLayout touchFrame;

    protected AbstractTouchFrameBinding(Object bindingComponent, View root, int localFieldCount, TouchFrameLayout touchFrame
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.touchFrame = touchFrame;
    }

    public static AbstractTouchFrameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AbstractTouchFrameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if that layout's binding is not an
        // AbstractTouchFrameBinding.
        return (AbstractTouchFrameBinding)inflateInternal(inflater, LayoutRes.achievement_v2_list_item_my_badges_view_all, root, attachToRoot, bindingComponent);
    }

}
