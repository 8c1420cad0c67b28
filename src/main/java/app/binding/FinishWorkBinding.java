/*
 * Types the views of layout_finish_work_normal and offers static inflate methods that build the
 * binding straight from that layout resource. When no component is given, they use the default
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.ui.slogan.SloganTextView;
import com.minovex.bussiness.preview.skip.FinishStatisticsView;

public abstract class FinishWorkBinding extends ViewDataBinding {
    public final FinishStatisticsView statisticsView;
    public final AppCompatTextView tvDesc;
    public final SloganTextView sloganText;
    public final FrameLayout rootFrame;

    public static FinishWorkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil.getDefaultComponent(), the component set app-wide, if
        // any.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FinishWorkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The result is the binding that the data binding mapper creates for this layout; the cast
        // fails if the mapper returns another binding class.
        return (FinishWorkBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_finish_work_normal, root, attachToRoot, bindingComponent);
    }

    /**
     * Subclasses pass statisticsView, tvDesc, sloganText and the FrameLayout in this order.
     */
    protected FinishWorkBinding(Object bindingComponent, View root, int localFieldCount, FinishStatisticsView statisticsView, AppCompatTextView tvDesc, SloganTextView sloganText, FrameLayout rootFrame) {
        super(bindingComponent, root, localFieldCount);
        this.statisticsView = statisticsView;
        this.tvDesc = tvDesc;
        this.sloganText = sloganText;
        this.rootFrame = rootFrame;
    }
}
