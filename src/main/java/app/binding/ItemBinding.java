/*
 * Data-binding base for a list item. It holds a title text, a LinearLayoutCompat container and an
 * icon image as final fields, and it is set only through its protected constructor after
 * ViewDataBinding is initialized.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final LinearLayoutCompat itemLayout;

  public final AppCompatImageView iconImage;

  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, LinearLayoutCompat itemLayout, AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.itemLayout = itemLayout;
    this.iconImage = iconImage;
  }
}
