/*
 * Exposes the five views of a share panel and inflates them from
 * LayoutRes.view_zen_life_detail_share. inflateLayout fills in the default binding component and
 * delegates to inflateLayoutWith. That method hands the layout id to
 * ViewDataBinding.inflateInternal and returns the binding the library creates for that layout. The
 * protected constructor only stores views that a subclass has already found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.aldatix.view.AldaTixShareRecyclerView;

import app.res.LayoutRes;

public abstract class AldaTixShareBinding extends ViewDataBinding {
  public final AppCompatImageView closeImage;

  public final Guideline guideline;

  public final View dividerView;

  public final AldaTixShareRecyclerView shareRecycler;

  public final ConstraintLayout rootLayout;

  /**
   * rootLayout comes first in the argument list but is declared last among the fields, so a
   * subclass must follow the argument order, not the field order.
   */
  protected AldaTixShareBinding(Object bindingComponent, View root, int localFieldCount,
      ConstraintLayout rootLayout, Guideline guideline, AppCompatImageView closeImage,
      AldaTixShareRecyclerView shareRecycler, View dividerView) {
    super(bindingComponent, root, localFieldCount);
    this.closeImage = closeImage;
    this.guideline = guideline;
    this.dividerView = dividerView;
    this.shareRecycler = shareRecycler;
    this.rootLayout = rootLayout;
  }

  public static AldaTixShareBinding inflateLayout(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent) {
    return inflateLayoutWith(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AldaTixShareBinding inflateLayoutWith(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    // When attachToParent is false, parent still supplies layout parameters for the inflated root,
    // but the view is not added and the caller must add it.
    return ViewDataBinding.<AldaTixShareBinding>inflateInternal(layoutInflater, LayoutRes.view_zen_life_detail_share, parent, attachToParent, bindingComponent);
  }
}
