/*
 * Exposes a container FrameLayout, a ZCImageView, a Space and a ZCLottie, and inflates them from
 * LayoutRes.fill_color_effect_v2 with no parent. inflateLayout passes the default binding
 * component to inflateLayoutWith, which calls ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.legacy.widget.Space;

import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCLottie;

import app.res.LayoutRes;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FillColorEffectBinding extends ViewDataBinding {
  public final Space spacer;

  public final ZCLottie lottieView;

  public final FrameLayout containerFrame;

  public final ZCImageView imageView;

  protected FillColorEffectBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout containerFrame, ZCImageView imageView, Space spacer, ZCLottie lottieView) {
    super(bindingComponent, root, localFieldCount);
    this.containerFrame = containerFrame;
    this.imageView = imageView;
    this.spacer = spacer;
    this.lottieView = lottieView;
  }

  public static FillColorEffectBinding inflateLayout(LayoutInflater layoutInflater) {
    return inflateLayoutWith(layoutInflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FillColorEffectBinding inflateLayoutWith(LayoutInflater layoutInflater,
      Object bindingComponent) {
    // A null parent means the root gets no layout parameters from a container; whoever adds
    // getRoot() to a view group supplies them.
    return ViewDataBinding.<FillColorEffectBinding>inflateInternal(layoutInflater, LayoutRes.fill_color_effect_v2, null, false, bindingComponent);
  }
}
