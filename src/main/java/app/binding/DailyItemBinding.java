/*
 * Data-binding base for a daily list item. Its views are a touch-scaling frame, a square image, a
 * shapeable image, a today label, two icon images and a title text. The constructor passes the
 * standard binding arguments to ViewDataBinding and stores every view as a final field. Because
 * the class is abstract, only a concrete subclass creates it.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout;
import com.minovex.bussiness.common.uikit.SquareImageView;
import com.minovex.bussiness.daily.ui.DailyTodayLabel;

public abstract class DailyItemBinding extends ViewDataBinding {
  public final TouchScaleFrameLayout touchScaleLayout;

  public final SquareImageView squareImage;

  public final ShapeableImageView shapeImage;

  public final DailyTodayLabel todayLabel;

  public final AppCompatImageView iconImage1;

  public final AppCompatTextView titleText;

  public final AppCompatImageView iconImage2;

  /**
   * iconImage1 and iconImage2 share a type, so swapping them in a call compiles but binds each
   * field to the other view.
   */
  protected DailyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchScaleFrameLayout touchScaleLayout, SquareImageView squareImage,
      ShapeableImageView shapeImage, DailyTodayLabel todayLabel, AppCompatImageView iconImage1,
      AppCompatTextView titleText, AppCompatImageView iconImage2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.touchScaleLayout = touchScaleLayout;
    this.squareImage = squareImage;
    this.shapeImage = shapeImage;
    this.todayLabel = todayLabel;
    this.iconImage1 = iconImage1;
    this.titleText = titleText;
    this.iconImage2 = iconImage2;
  }
}
