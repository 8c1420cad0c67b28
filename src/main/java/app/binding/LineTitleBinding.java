package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of a title row between lines in the achievement list.
 */
public abstract class LineTitleBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    protected LineTitleBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.appcompat.widget.AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
    }
}
