/*
 * Holds six views of the finished-work layout and can inflate it. The views are a
 * FinishStatisticsView, a ShimmerLayout, a FinishWorkTotalTextView title, a description text, a
 * subtitle text and a FrameLayout container. The three-argument inflate supplies the default
 * binding component, and the four-argument one passes the layout resource to inflateInternal.
 * inflateInternal returns the binding typed as this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.preview.skip.FinishStatisticsView;
import com.minovex.bussiness.preview.skip.FinishWorkTotalTextView;
import com.minovex.bussiness.preview.view.shimmer.ShimmerLayout;

/**
 * Views of the finished-work summary: statistics, shimmerLayout, time and total texts, and a tip. The
 * class can inflate layout_finish_work_integer_view directly.
 */
public abstract class FinishWorkBaseBinding extends ViewDataBinding {

    @NonNull
    public final FinishStatisticsView statisticsView;

    @NonNull
    public final ShimmerLayout shimmerLayout;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final FinishWorkTotalTextView tvTitle;

    @NonNull
    public final FrameLayout containerFrame;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Stores the views in the declared field order. tvDesc and subtitleText share a type, so a
     * subclass that swaps them would still compile.
     */
    protected FinishWorkBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FinishStatisticsView statisticsView, ShimmerLayout shimmerLayout, AppCompatTextView tvDesc,
        FinishWorkTotalTextView tvTitle, FrameLayout containerFrame, AppCompatTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statisticsView = statisticsView;
        this.shimmerLayout = shimmerLayout;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.containerFrame = containerFrame;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static FinishWorkBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component before delegating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FinishWorkBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given, it supplies layout params for the inflated root. attachToRoot
        // decides whether the view is also added to root.
        return inflateInternal(inflater, LayoutRes.layout_finish_work_integer_view, root, attachToRoot, component);
    }
}
