package app.binding;

import android.view.View;

public abstract class TemplateHeavyWorkloadBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.FrameLayout contentBg;
    public final com.minovex.bussiness.preview.share.template.view.TemplateHeavyWorkloadView contentView;

    /**
     * contentBg comes before contentView. Both are stored as given, with no check, and stay fixed
     * for the binding's lifetime.
     */
    protected TemplateHeavyWorkloadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout contentBg
        , com.minovex.bussiness.preview.share.template.view.TemplateHeavyWorkloadView contentView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBg = contentBg;
        this.contentView = contentView;
    }
}
