/*
 * An adapter that hands each row's lifecycle to its item. bind gets the holder's binding, the
 * item's own getData() result and the position. The attach, detach and recycle hooks get only the
 * holder.
 */
package app.ui2;

import android.content.Context;

import java.util.List;

/**
 * The plain ItemAdapter: each row binds, attaches, detaches and recycles through its own ListItem.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ItemAdapter2<T extends ListItem> extends ItemAdapter<T> {

    public ItemAdapter2(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected void onBindItem(BindingHolder holder, T item, int position) {
        item.bind(holder.binding, item.getData(), position);
    }

    @Override
    protected void onAttachItem(BindingHolder holder, T item, int position) {
        item.onAttached(holder);
    }

    @Override
    protected void onDetachItem(BindingHolder holder, T item, int position) {
        item.onDetached(holder);
    }

    @Override
    protected void onRecycleItem(BindingHolder holder, T item, int position) {
        item.onRecycled(holder);
    }
}
