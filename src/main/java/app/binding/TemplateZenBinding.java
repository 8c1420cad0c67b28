/*
 * Keeps its two views as public final fields, set once by the protected constructor of a concrete
 * subclass; nothing is inflated or bound here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.preview.share.template.view.TemplateZenView;

/**
 * Base binding pairing a FrameLayout contentBg with the zen template view.
 */
public abstract class TemplateZenBinding extends ViewDataBinding {

    // views
    public final FrameLayout contentBg;
    public final TemplateZenView contentView;

    protected TemplateZenBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentBg, TemplateZenView contentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBg = contentBg;
        this.contentView = contentView;
    }

}
