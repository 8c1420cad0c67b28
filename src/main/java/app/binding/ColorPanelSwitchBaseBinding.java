/*
 * Holds the views of the floating panel-position switcher and inflates that layout. The views are
 * a root FrameLayout, a background view, a ShadowConstraintLayout for content and a
 * PanelPositionSwitchRecyclerView list. The three-argument inflate supplies the default binding
 * component. The deprecated four-argument one hands the layout resource, parent and attach flag to
 * inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.cyvinex.color.common.widget.shadow.ShadowConstraintLayout;
import com.minovex.bussiness.color.panel.PanelPositionSwitchRecyclerView;

public abstract class ColorPanelSwitchBaseBinding extends ViewDataBinding {

    @NonNull
    public final View bgView;

    @NonNull
    public final ShadowConstraintLayout contentView;

    @NonNull
    public final PanelPositionSwitchRecyclerView list;

    /**
     * The layout root; ColorPanelSwitchBinding fills it from slot 0.
     */
    @NonNull
    public final FrameLayout rootFrame;

    protected ColorPanelSwitchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bgView, ShadowConstraintLayout contentView,
        PanelPositionSwitchRecyclerView list, FrameLayout rootFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgView = bgView;
        this.contentView = contentView;
        this.list = list;
        this.rootFrame = rootFrame;
    }

    @NonNull
    public static ColorPanelSwitchBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ColorPanelSwitchBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given, the inflated root takes its layout params from it. The view joins
        // root only if attachToRoot is true.
        return inflateInternal(inflater, LayoutRes.float_color_panel_switch_pos, root, attachToRoot, component);
    }
}
