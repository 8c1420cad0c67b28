/*
 * Holds four views of a picture list layout: an image, a RecyclerView and two text views, one for
 * a count and one for a picture id. PicListBindingImpl finds them through its id table and passes
 * them to the protected constructor in this parameter order, which differs from their slot order
 * there.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractPicListBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView countText;

    @NonNull
    public final AppCompatTextView picIdText;

    protected AbstractPicListBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               AppCompatImageView image,
                               RecyclerView recyclerView,
                               AppCompatTextView countText,
                               AppCompatTextView picIdText
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.recyclerView = recyclerView;
        this.countText = countText;
        this.picIdText = picIdText;
    }

}
