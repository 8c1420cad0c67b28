/*
 * Holds a LinearLayout and an AppCompatTextView of one layout. The protected constructor stores
 * both after the base ViewDataBinding setup, for a subclass that has found them.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class TextLinearBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;

  public final AppCompatTextView textView;

  protected TextLinearBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout linearLayout, AppCompatTextView textView) {
    super(bindingComponent, root, localFieldCount);
    this.linearLayout = linearLayout;
    this.textView = textView;
  }
}
