/*
 * Exposes an icon, two ShapeableImageView images, a LinearLayout of actions and a
 * PadPanelRecyclerView, inflated from LayoutRes.view_pad_panel. inflateLayout fills in the default
 * binding component and calls inflateLayoutWith. That method passes the layout, parent and attach
 * flag to ViewDataBinding.inflateInternal. The protected constructor stores the views a subclass
 * has found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.color.color_panel.padpanel.PadPanelRecyclerView;

import app.res.LayoutRes;

public abstract class PadPanelBinding extends ViewDataBinding {
  public final AppCompatImageView iconImage;

  public final ShapeableImageView avatarShape;

  public final LinearLayout actionsLayout;

  public final ShapeableImageView shapeImage;

  public final PadPanelRecyclerView panelRecycler;

  /**
   * panelRecycler comes before shapeImage in the arguments, though it is declared after it.
   * avatarShape and shapeImage share a type, so swapping them compiles but swaps the two images.
   */
  protected PadPanelBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView iconImage, ShapeableImageView avatarShape, LinearLayout actionsLayout,
      PadPanelRecyclerView panelRecycler, ShapeableImageView shapeImage) {
    super(bindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.avatarShape = avatarShape;
    this.actionsLayout = actionsLayout;
    this.panelRecycler = panelRecycler;
    this.shapeImage = shapeImage;
  }

  public static PadPanelBinding inflateLayout(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    return inflateLayoutWith(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PadPanelBinding inflateLayoutWith(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return ViewDataBinding.<PadPanelBinding>inflateInternal(layoutInflater, LayoutRes.view_pad_panel, parent, attachToParent, bindingComponent);
  }
}
