/*
 * Keeps final references to an icon, a TabCategoryLineView, a name TextView and an arrow icon of
 * one layout, each set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TabCategoryBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivIcon;
    @NonNull
    public final com.minovex.bussiness.color.ui.TabCategoryLineView lineView;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivArrow;
    /**
     * ivIcon and ivArrow share a type, so swapping those two arguments compiles and binds each
     * field to the other view.
     */
    protected TabCategoryBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivIcon
        , com.minovex.bussiness.color.ui.TabCategoryLineView lineView
        , TextView tvName
        , androidx.appcompat.widget.AppCompatImageView ivArrow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.lineView = lineView;
        this.tvName = tvName;
        this.ivArrow = ivArrow;
    }

}
