/*
 * Data-binding base for the home navigation bar. It holds an eye view, plus three red-point icons,
 * three ConstraintLayouts and three labels for the daily, library and mine entries. The static
 * inflate methods build it from LayoutRes.layout_home_nav_old. The three-argument form fills in
 * DataBindingUtil's default component, then calls the deprecated four-argument form, which calls
 * ViewDataBinding.inflateInternal. attachToRoot has the same meaning as in LayoutInflater.inflate.
 */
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

public abstract class HomeNavBinding extends ViewDataBinding {
  public final NavEyeView eyeView;

  public final MyRedPointImageView2 ivDaily;

  public final MyRedPointImageView2 ivLibrary;

  public final MyRedPointImageView2 ivMine;

  public final ConstraintLayout navLayout1;

  public final ConstraintLayout navLayout2;

  public final ConstraintLayout navLayout3;

  public final AppCompatTextView tvDaily;

  public final AppCompatTextView tvLibrary;

  public final AppCompatTextView tvMine;

  /**
   * The icon, layout and label groups each share a type, so argument order alone decides which
   * view each field holds.
   */
  protected HomeNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavEyeView eyeView, MyRedPointImageView2 ivDaily,
      MyRedPointImageView2 ivLibrary, MyRedPointImageView2 ivMine,
      ConstraintLayout navLayout1, ConstraintLayout navLayout2, ConstraintLayout navLayout3,
      AppCompatTextView tvDaily, AppCompatTextView tvLibrary, AppCompatTextView tvMine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eyeView = eyeView;
    this.ivDaily = ivDaily;
    this.ivLibrary = ivLibrary;
    this.ivMine = ivMine;
    this.navLayout1 = navLayout1;
    this.navLayout2 = navLayout2;
    this.navLayout3 = navLayout3;
    this.tvDaily = tvDaily;
    this.tvLibrary = tvLibrary;
    this.tvMine = tvMine;
  }

  /**
   * The form to call. It supplies the default binding component itself.
   */
  public static HomeNavBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeNavBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The type argument makes inflateInternal return the inflated binding typed as HomeNavBinding.
    return ViewDataBinding.<HomeNavBinding>inflateInternal(inflater, LayoutRes.layout_home_nav_old, root, attachToRoot, component);
  }
}
