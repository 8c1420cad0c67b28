/*
 * Wraps a data-binding object as a RecyclerView holder whose item view is the binding's root, and
 * keeps the binding public for bind code.
 */
package app.ui2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BindingHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    public B binding;
    protected View itemView;

    public BindingHolder(@NonNull B binding) {
        super(binding.getRoot());
        this.itemView = binding.getRoot();
        this.binding = binding;
    }
}
