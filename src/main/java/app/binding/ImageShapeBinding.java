/*
 * Holds a plain AppCompatImageView and a ShapeableImageView of one layout, stored by the protected
 * constructor after the base ViewDataBinding setup.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ImageShapeBinding extends ViewDataBinding {
  public final AppCompatImageView imageView;

  public final ShapeableImageView shapeImage;

  protected ImageShapeBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView imageView, ShapeableImageView shapeImage) {
    super(bindingComponent, root, localFieldCount);
    this.imageView = imageView;
    this.shapeImage = shapeImage;
  }
}
