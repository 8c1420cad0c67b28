/*
 * Holds the icon, the PadHint2ProgressView and the CardView of a hint progress layout. A subclass
 * finds the three views and passes them to the constructor, which stores them after the base
 * ViewDataBinding setup.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.color.ui.hint2.PadHint2ProgressView;

public abstract class HintProgressBinding extends ViewDataBinding {
  public final AppCompatImageView iconImage;

  public final PadHint2ProgressView progressView;

  public final CardView cardView;

  protected HintProgressBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView iconImage, PadHint2ProgressView progressView, CardView cardView) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.progressView = progressView;
    this.cardView = cardView;
  }
}
