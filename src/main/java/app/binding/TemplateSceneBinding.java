/*
 * Data-binding base for a template scene. It holds a FrameLayout background container and the
 * normal scene view as final fields, set once in the protected constructor after ViewDataBinding
 * is initialized.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.preview.share.template.view.TemplateNormalSceneView;

public abstract class TemplateSceneBinding extends ViewDataBinding {
  public final FrameLayout contentBg;

  public final TemplateNormalSceneView contentView;

  protected TemplateSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentBg, TemplateNormalSceneView contentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentBg = contentBg;
    this.contentView = contentView;
  }
}
