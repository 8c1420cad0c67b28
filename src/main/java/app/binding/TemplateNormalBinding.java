/*
 * Holds two final references, a FrameLayout background and a TemplateNormalView, passed in that
 * order by a subclass; it binds no data.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.minovex.bussiness.preview.share.template.view.TemplateNormalView;
import androidx.databinding.ViewDataBinding;

public abstract class TemplateNormalBinding extends ViewDataBinding {
    public final FrameLayout contentBg;
    public final TemplateNormalView contentView;

    protected TemplateNormalBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout contentBg, TemplateNormalView contentView) {
        // The parent keeps the root and the binding component.
        super(bindingComponent, root, localFieldCount);
        this.contentBg = contentBg;
        this.contentView = contentView;
    }
}
