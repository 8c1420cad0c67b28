/*
 * Holds the four views of a category list item, a divider, an icon, an image and a text view, as
 * public final fields of a data-binding class. A caller inflates the layout through the
 * three-argument inflate, which passes the default binding component to the deprecated overload.
 * That overload asks ViewDataBinding.inflateInternal for the view_category_v2_item layout and
 * casts the result to this type. The protected constructor only stores the views it is given, so a
 * subclass must locate them first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

public abstract class AbstractCategoryItemBinding extends ViewDataBinding {

    @NonNull
    public final View topDivider;

    @NonNull
    public final AppCompatImageView categoryIcon;

    @NonNull
    public final AppCompatImageView categoryImage;

    @NonNull
    public final AppCompatTextView categoryText;

    protected AbstractCategoryItemBinding(Object bindingComponent, View root, int localFieldCount, View topDivider,
                                      AppCompatImageView categoryIcon, AppCompatImageView categoryImage, AppCompatTextView categoryText) {
        super(bindingComponent, root, localFieldCount);
        this.topDivider = topDivider;
        this.categoryIcon = categoryIcon;
        this.categoryImage = categoryImage;
        this.categoryText = categoryText;
    }

    /**
     * Supplies DataBindingUtil.getDefaultComponent() as the component and delegates to the four-argument overload.
     */
    public static AbstractCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AbstractCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if the binding built for this layout is not an
        // AbstractCategoryItemBinding.
        return (AbstractCategoryItemBinding)inflateInternal(inflater, LayoutRes.view_category_v2_item, root, attachToRoot, bindingComponent);
    }

}
