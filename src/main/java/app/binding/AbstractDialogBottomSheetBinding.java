/*
 * Abstract base that holds six views of a dialog layout as public final fields, so callers can use
 * them without looking them up. A subclass finds the views under the root and hands them to the
 * protected constructor, which passes the root to the parent binding and then stores each view
 * once.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractDialogBottomSheetBinding extends ViewDataBinding {

  @NonNull
  public final com.minovex.bussiness.common.ui.TouchConstraintLayout touchRoot;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  public final android.widget.FrameLayout frameLayout;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView contentView;
  @NonNull
  public final com.minovex.bussiness.common.ui.CommonButton actionButton;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleView;

  /**
   * Takes the binding component, the root and the number of observable slots and passes them
   * unchanged to ViewDataBinding, then stores the six views. No argument is checked here, and the
   * fields keep whatever was passed for the life of the binding.
   */
  protected AbstractDialogBottomSheetBinding(@Nullable Object bindingComponent, @NonNull View root, int numberOfBindings
      , @NonNull com.minovex.bussiness.common.ui.TouchConstraintLayout touchRoot
      , @Nullable androidx.constraintlayout.widget.ConstraintLayout rootLayout
      , @Nullable android.widget.FrameLayout frameLayout
      , @Nullable androidx.appcompat.widget.AppCompatTextView contentView
      , @Nullable com.minovex.bussiness.common.ui.CommonButton actionButton
      , @Nullable androidx.appcompat.widget.AppCompatTextView titleView
      ) {
    // Java requires the parent constructor to run first, so the root is registered with
    // ViewDataBinding before any view field is assigned.
    super(bindingComponent, root, numberOfBindings);
    this.touchRoot = touchRoot;
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.contentView = contentView;
    this.actionButton = actionButton;
    this.titleView = titleView;
  }

}
