/*
 * Data-binding base for a screen with a FrameLayout navigation container, left and right nav icons
 * and a RecyclerView. The constructor passes the binding arguments to ViewDataBinding and stores
 * each view as final.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.bussiness.common.ui.CommonNavIcon;

public abstract class NavListBinding extends ViewDataBinding {
  public final FrameLayout navContainer;

  public final CommonNavIcon leftNavIcon;

  public final CommonNavIcon rightNavIcon;

  public final RecyclerView recyclerView;

  protected NavListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout navContainer, CommonNavIcon leftNavIcon, CommonNavIcon rightNavIcon,
      RecyclerView recyclerView) {
    // leftNavIcon and rightNavIcon share a type, so swapping their arguments binds them the wrong
    // way round.
    super(_bindingComponent, _root, _localFieldCount);
    this.navContainer = navContainer;
    this.leftNavIcon = leftNavIcon;
    this.rightNavIcon = rightNavIcon;
    this.recyclerView = recyclerView;
  }
}
