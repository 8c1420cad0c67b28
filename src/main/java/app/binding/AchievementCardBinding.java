/*
 * Data-binding base for an achievement card layout. It holds final references to the card's root
 * view, action button, badge image, card root and three title text views. The protected
 * constructor passes the binding component, root view and local field count to ViewDataBinding,
 * then stores each view as given. Because the class is abstract, an instance only exists through a
 * concrete subclass.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.achievement.popup.AchievementCardRoot;
import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;

public abstract class AchievementCardBinding extends ViewDataBinding {
  public final View rootView;

  public final MinovexMaterialButton actionButton;

  public final AppCompatImageView badgeImage;

  public final AchievementCardRoot cardRoot;

  public final AppCompatTextView titleText1;

  public final AppCompatTextView titleText2;

  public final AppCompatTextView titleText3;

  protected AchievementCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, MinovexMaterialButton actionButton, AppCompatImageView badgeImage,
      AchievementCardRoot cardRoot, AppCompatTextView titleText1, AppCompatTextView titleText2,
      AppCompatTextView titleText3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.badgeImage = badgeImage;
    this.cardRoot = cardRoot;
    // The three title fields share a type, so swapping their arguments compiles but binds the
    // wrong text views.
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleText3 = titleText3;
  }
}
