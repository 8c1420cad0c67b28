package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Base binding for a list item with a shapeable image, a nested RecyclerView and a title text,
 * each stored once as a public final field.
 */
public abstract class ListItemBinding extends ViewDataBinding {

    public final ShapeableImageView shapeImage;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;

    protected ListItemBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , ShapeableImageView shapeImage
            , RecyclerView recyclerView
            , AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.shapeImage = shapeImage;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }
}
