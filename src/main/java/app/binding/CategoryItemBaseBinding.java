/*
 * Wraps a layout whose only bound view is a CategoryItemView, exposed as categoryItem. The
 * constructor just stores it after the superclass setup.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.library.category.v2.CategoryItemView;

public abstract class CategoryItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final CategoryItemView categoryItem;

    protected CategoryItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CategoryItemView categoryItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryItem = categoryItem;
    }

}
