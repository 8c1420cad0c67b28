/*
 * Keeps final references to a background FrameLayout and a TemplateZenScene1View of one layout.
 * Both are set once in the constructor, after the ViewDataBinding super call has received the root
 * view and local field count.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.preview.share.template.view.TemplateZenScene1View;

public abstract class TemplateZenScene1Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout contentBg;
    @NonNull
    public final TemplateZenScene1View contentView;
    protected TemplateZenScene1Binding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount
        , android.widget.FrameLayout contentBg
        , TemplateZenScene1View contentView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBg = contentBg;
        this.contentView = contentView;
    }

}
