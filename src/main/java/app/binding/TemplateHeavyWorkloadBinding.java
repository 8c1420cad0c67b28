package app.binding;

import android.view.View;

public abstract class TemplateHeavyWorkloadBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.FrameLayout container;
    public final com.minovex.bussiness.preview.share.template.view.TemplateHeavyWorkloadView workloadView;

    /**
     * container comes before workloadView. Both are stored as given, with no check, and stay fixed
     * for the binding's lifetime.
     */
    protected TemplateHeavyWorkloadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout container
        , com.minovex.bussiness.preview.share.template.view.TemplateHeavyWorkloadView workloadView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.workloadView = workloadView;
    }
}
