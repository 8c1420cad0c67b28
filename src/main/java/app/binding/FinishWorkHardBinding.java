/*
 * Exposes two ZCTextView texts, a ZCImageView, a FrameLayout and a LinearLayout of actions,
 * inflated from LayoutRes.layout_finish_work_hard_v2. inflateLayout fills in the default binding
 * component. inflateLayoutWith passes the layout, parent and attach flag to
 * ViewDataBinding.inflateInternal. The protected constructor stores the views a subclass has
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCTextView;

import app.res.LayoutRes;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FinishWorkHardBinding extends ViewDataBinding {
  public final ZCTextView titleText;

  public final ZCImageView iconImage;

  public final FrameLayout frameLayout;

  public final ZCTextView subtitleText;

  public final LinearLayout actionsLayout;

  protected FinishWorkHardBinding(Object bindingComponent, View root, int localFieldCount,
      ZCTextView titleText, ZCImageView iconImage, FrameLayout frameLayout, ZCTextView subtitleText,
      LinearLayout actionsLayout) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.frameLayout = frameLayout;
    this.subtitleText = subtitleText;
    this.actionsLayout = actionsLayout;
  }

  public static FinishWorkHardBinding inflateLayout(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    return inflateLayoutWith(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FinishWorkHardBinding inflateLayoutWith(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    // The binding comes back from the library's lookup for this layout id and is cast to
    // FinishWorkHardBinding, so the layout and this type must stay paired.
    return ViewDataBinding.<FinishWorkHardBinding>inflateInternal(layoutInflater, LayoutRes.layout_finish_work_hard_v2, parent, attachToParent, bindingComponent);
  }
}
