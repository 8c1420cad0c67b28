package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.f_2;
import androidx.databinding.g_2;

import app.res.LayoutRes;

/**
 * Row for a category list: a top divider, an icon, an image and a label, each final and non-null.
 */
public abstract class AbstractCategoryItemBinding extends g_2 {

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
     * Supplies f_2.e() as the component and delegates to the four-argument overload.
     */
    public static AbstractCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, f_2.e());
    }

    @Deprecated
    public static AbstractCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The result of r is cast to this type, so view_category_v2_item must produce this
        // binding. Any other layout fails with ClassCastException.
        return (AbstractCategoryItemBinding)r(inflater, LayoutRes.view_category_v2_item, root, attachToRoot, bindingComponent);
    }

}
