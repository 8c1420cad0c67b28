/*
 * Data-binding base for a screen with a progress bar, a back-button title bar and a FrameLayout
 * content container. The protected constructor passes the binding arguments to ViewDataBinding and
 * stores the three views as final fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;

public abstract class TitleBarBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final SingleBackTitleBar backTitleBar;

  public final FrameLayout contentContainer;

  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, SingleBackTitleBar backTitleBar, FrameLayout contentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.backTitleBar = backTitleBar;
    this.contentContainer = contentContainer;
  }
}
