/*
 * Holds thirteen views of a replay preview layout, among them a ReplayView, a RenveRiaView, a
 * CoordinatorLayout, a Placeholder and two ConstraintLayout containers. A subclass finds the views
 * and passes them to the protected constructor. The constructor stores each view in its public
 * final field after the base ViewDataBinding setup. No inflate helpers are given, so the binding
 * is created elsewhere.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.cyvinex.paintcolor.replay.ReplayView;
import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.ui.CommonButton;
import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.preview.view.RenveRiaView;
import com.minovex.widget.ZCTextView;

public abstract class ReplayPreviewBinding extends ViewDataBinding {
  public final AppCompatImageView closeImage;

  public final View bgView;

  public final CoordinatorLayout coordinatorLayout;

  public final RenveRiaView renveRiaView;

  public final ConstraintLayout rootLayout;

  public final Placeholder placeholder;

  public final ShapeableImageView avatarShape;

  public final CommonButton actionButton;

  public final ShapeCatchImageView catchImage;

  public final ConstraintLayout contentLayout;

  public final ReplayView replayView;

  public final ZCTextView titleText;

  public final FrameLayout containerFrame;

  /**
   * Arguments start with placeholder and end with containerFrame, unlike the field order.
   * rootLayout and contentLayout are both ConstraintLayout and sit next to each other, so swapping
   * them compiles but exchanges the two fields.
   */
  protected ReplayPreviewBinding(Object bindingComponent, View root, int localFieldCount, Placeholder placeholder,
      ConstraintLayout rootLayout, ConstraintLayout contentLayout, View bgView,
      CommonButton actionButton, CoordinatorLayout coordinatorLayout, ZCTextView titleText,
      ShapeableImageView avatarShape, ShapeCatchImageView catchImage, AppCompatImageView closeImage,
      ReplayView replayView, RenveRiaView renveRiaView, FrameLayout containerFrame) {
    super(bindingComponent, root, localFieldCount);
    this.closeImage = closeImage;
    this.bgView = bgView;
    this.coordinatorLayout = coordinatorLayout;
    this.renveRiaView = renveRiaView;
    this.rootLayout = rootLayout;
    this.placeholder = placeholder;
    this.avatarShape = avatarShape;
    this.actionButton = actionButton;
    this.catchImage = catchImage;
    this.contentLayout = contentLayout;
    this.replayView = replayView;
    this.titleText = titleText;
    this.containerFrame = containerFrame;
  }
}
