/*
 * Data-binding base for a category screen layout. It exposes the root view, content
 * ConstraintLayout, edit button, CoordinatorLayout, RecyclerView, icon image and title text as
 * public final fields. The protected constructor passes the binding component, root and local
 * field count to ViewDataBinding, then stores each view exactly as passed. No field changes after
 * construction. Because the class is abstract, instances come only from a concrete subclass.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.bussiness.library.category.widget.CategoryEditButton;

public abstract class CategoryFragmentBinding extends ViewDataBinding {
  public final View rootView;

  public final ConstraintLayout contentLayout;

  public final CategoryEditButton editButton;

  public final CoordinatorLayout coordinatorLayout;

  public final RecyclerView recyclerView;

  public final AppCompatImageView iconImage;

  public final AppCompatTextView titleText;

  protected CategoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, ConstraintLayout contentLayout, CategoryEditButton editButton,
      CoordinatorLayout coordinatorLayout, RecyclerView recyclerView,
      AppCompatImageView iconImage, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.editButton = editButton;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
