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

/**
 * Base binding for layout_finish_work_normal, holding statistics, title, slogan and root frame
 * views.
 */
public abstract class FinishWorkBinding extends ViewDataBinding {
    public final FinishStatisticsView statisticsView;
    public final AppCompatTextView tvDesc;
    public final SloganTextView sloganText;
    public final FrameLayout rootFrame;

    /**
     * Uses the default binding component. z is passed through as the attach-to-parent flag.
     */
    public static FinishWorkBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
        return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FinishWorkBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z, Object obj) {
        // The cast holds only while this layout id inflates to a FinishWorkBinding subclass.
        return (FinishWorkBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_finish_work_normal, viewGroup, z, obj);
    }

    protected FinishWorkBinding(Object obj, View view, int i, FinishStatisticsView finishStatisticsView, AppCompatTextView appCompatTextView, SloganTextView sloganTextView, FrameLayout frameLayout) {
        super(obj, view, i);
        this.statisticsView = finishStatisticsView;
        this.tvDesc = appCompatTextView;
        this.sloganText = sloganTextView;
        this.rootFrame = frameLayout;
    }
}
