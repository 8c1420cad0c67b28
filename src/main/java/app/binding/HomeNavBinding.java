package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;
import com.minovex.bussiness.common.ui.nav.NavEyeView;
import com.minovex.bussiness.my_gallery.ui.MyRedPointImageView2;

/**
 * The three numbered sets of red point images, layouts and titles are separate fields of the same
 * types.
 */
public abstract class HomeNavBinding extends ViewDataBinding {
  public final NavEyeView navEyeView;

  public final MyRedPointImageView2 redPointImage1;

  public final MyRedPointImageView2 redPointImage2;

  public final MyRedPointImageView2 redPointImage3;

  public final ConstraintLayout navLayout1;

  public final ConstraintLayout navLayout2;

  public final ConstraintLayout navLayout3;

  public final AppCompatTextView titleText1;

  public final AppCompatTextView titleText2;

  public final AppCompatTextView titleText3;

  /**
   * Same-type arguments come in numbered order. Swapping two of them still compiles but crosses
   * the fields.
   */
  protected HomeNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavEyeView navEyeView, MyRedPointImageView2 redPointImage1,
      MyRedPointImageView2 redPointImage2, MyRedPointImageView2 redPointImage3,
      ConstraintLayout navLayout1, ConstraintLayout navLayout2, ConstraintLayout navLayout3,
      AppCompatTextView titleText1, AppCompatTextView titleText2, AppCompatTextView titleText3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navEyeView = navEyeView;
    this.redPointImage1 = redPointImage1;
    this.redPointImage2 = redPointImage2;
    this.redPointImage3 = redPointImage3;
    this.navLayout1 = navLayout1;
    this.navLayout2 = navLayout2;
    this.navLayout3 = navLayout3;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleText3 = titleText3;
  }

  /**
   * Uses the default component set on DataBindingUtil. With attachToRoot true, the inflated view
   * is added to root.
   */
  public static HomeNavBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeNavBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Always inflates layout_home_nav_old, whichever overload is called.
    return ViewDataBinding.<HomeNavBinding>inflateInternal(inflater, LayoutRes.layout_home_nav_old, root, attachToRoot, component);
  }
}
