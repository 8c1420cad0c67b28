/*
 * Holds the single AppCompatTextView of a layout, stored by the protected constructor after the
 * base ViewDataBinding setup.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {
  public final AppCompatTextView textView;

  protected TitleTextBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatTextView textView) {
    super(bindingComponent, root, localFieldCount);
    this.textView = textView;
  }
}
