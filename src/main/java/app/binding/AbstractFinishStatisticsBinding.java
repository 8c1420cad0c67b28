/*
 * Exposes ten views of a statistics layout: a frame, two containers, and two numbered groups of
 * icon, text and value views, with a unit view only in group 1. Callers get an instance either
 * from the inflate overloads, which build layout_finish_statistics_view, or from
 * FinishStatisticsBindingImpl. That subclass maps the views and passes them to the protected
 * constructor, which stores each one once and never replaces it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCTextView;

public abstract class AbstractFinishStatisticsBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout statsFrame;

    @NonNull
    public final ConstraintLayout statsLeft;

    @NonNull
    public final ConstraintLayout statsRight;

    @NonNull
    public final ZCImageView icon1;

    @NonNull
    public final ZCImageView icon2;

    @NonNull
    public final ZCTextView text1;

    @NonNull
    public final ZCTextView text2;

    @NonNull
    public final ZCTextView unit1;

    @NonNull
    public final ZCTextView value1;

    @NonNull
    public final ZCTextView value2;

    protected AbstractFinishStatisticsBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout statsFrame,
                                      ConstraintLayout statsLeft, ConstraintLayout statsRight, ZCImageView icon1, ZCImageView icon2,
                                      ZCTextView text1, ZCTextView text2, ZCTextView unit1, ZCTextView value1, ZCTextView value2) {
        // FinishStatisticsBindingImpl passes only the first of its root views here, together with
        // 0 as localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.statsFrame = statsFrame;
        this.statsLeft = statsLeft;
        this.statsRight = statsRight;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.text1 = text1;
        this.text2 = text2;
        this.unit1 = unit1;
        this.value1 = value1;
        this.value2 = value2;
    }

    /**
     * Convenience overload that supplies DataBindingUtil.getDefaultComponent() as the component and inflates the same layout as
     * the deprecated overload.
     */
    public static AbstractFinishStatisticsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AbstractFinishStatisticsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for
        // layout_finish_statistics_view is not of this type.
        return (AbstractFinishStatisticsBinding)inflateInternal(inflater, LayoutRes.layout_finish_statistics_view, root, attachToRoot, bindingComponent);
    }

}
