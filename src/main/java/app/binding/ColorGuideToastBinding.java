/*
 * Exposes eight views of a guide toast and inflates them from LayoutRes.view_color_guide_toast:
 * five images, a title text, a ToastBgView and the root ConstraintLayout. inflateLayout supplies
 * the default binding component to inflateLayoutWith. That method returns whatever binding
 * ViewDataBinding.inflateInternal creates for the resource. The protected constructor stores views
 * found by a subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.minovex.bussiness.common.uikit.recyclerview.ToastBgView;

public abstract class ColorGuideToastBinding extends ViewDataBinding {
  public final ImageView closeImage;

  public final ImageView shadowImage;

  public final ImageView arrowImage;

  public final TextView titleText;

  public final ImageView iconImage;

  public final ToastBgView toastBg;

  public final ImageView bgImage;

  public final ConstraintLayout rootLayout;

  /**
   * Argument order differs from field order: titleText comes first and toastBg last. Five
   * arguments are ImageView, so swapping any two of them compiles yet binds the wrong image.
   */
  protected ColorGuideToastBinding(Object bindingComponent, View root, int localFieldCount,
      TextView titleText, ImageView closeImage, ImageView shadowImage, ImageView arrowImage,
      ImageView iconImage, ImageView bgImage, ConstraintLayout rootLayout, ToastBgView toastBg) {
    super(bindingComponent, root, localFieldCount);
    this.closeImage = closeImage;
    this.shadowImage = shadowImage;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.toastBg = toastBg;
    this.bgImage = bgImage;
    this.rootLayout = rootLayout;
  }

  public static ColorGuideToastBinding inflateLayout(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    return inflateLayoutWith(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColorGuideToastBinding inflateLayoutWith(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    // With attachToParent true the inflated root is added to parent; with false, parent only
    // supplies layout parameters.
    return ViewDataBinding.<ColorGuideToastBinding>inflateInternal(layoutInflater, LayoutRes.view_color_guide_toast, parent, attachToParent, bindingComponent);
  }
}
