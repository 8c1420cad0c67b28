/*
 * Backs a RecyclerView with a list of ListItem rows, where each row supplies its own layout,
 * holder and binding logic. Holder creation finds the first row of the requested view type and
 * lets it inflate and wrap the view. Each bind then hands the row its context, adapter, holder,
 * position and payloads before the subclass's onBindItem runs. Attach, detach and recycle
 * callbacks go to subclass hooks with the row at the holder's current position. Mutators edit the
 * shared list in place; some notify RecyclerView and others leave that to the caller.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ItemAdapter<T extends ListItem> extends RecyclerView.Adapter<BindingHolder> {
    protected Context context;
    /**
     * Held by reference, not copied: the list passed to the constructor is edited directly by
     * every mutator here, so the caller's list changes too.
     */
    protected List<T> items;
    protected LayoutInflater inflater;
    protected boolean attachToRoot;
    protected boolean stableIds = true;
    /** The screen the list belongs to (the rows carry their own report source). */
    protected String sourceScreen;
    /** Which list hosts the adapter. */
    public String sourceType;

    public ItemAdapter(Context context, List<T> items) {
        super();
        init(context, items);
    }


    public ItemAdapter(Context context) {
        init(context, new ArrayList<>());
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }


    /**
     * Returns the first row whose view type matches, or null. Rows that share a view type must
     * share a layout, because only this first one decides how the holder is inflated; for example,
     * with types [0, 2, 2] a type-2 holder comes from the row at index 1.
     */
    @Nullable
    private T findItemByType(int viewType) {
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item != null && viewType == item.getViewType()) {
                return item;
            }
        }
        return null;
    }

    private void init(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so later calls can use items without a null check.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        inflater = LayoutInflater.from(this.context);
    }

    public void add(int position, T item) {
        insert(position, item, true);
    }

    public void insert(int position, T item, boolean notificationsEnabled) {
        items.add(position, item);
        if (notificationsEnabled) {
            notifyItemInserted(position);
        }
    }

    /**
     * Unlike add, this sends no notification, so RecyclerView is not told of the new row until
     * some later notify call.
     */
    public void append(T item) {
        items.add(item);
    }


    public void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end give -1 instead of throwing.
        if (position >= items.size()) {
            return -1;
        }
        return items.get(position).getViewType();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * RecyclerView calls the payload overload below, which does not call this one, so all binding
     * happens there.
     */
    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position, List<Object> payloads) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        T item = getItem(position);
        item.setPosition(position);
        //每次数据更新都赋值一下
        if (item.getContext2() != context) {
            item.setContext(context);
        }
        if (item.getAdapter() != this) {
            item.setAdapter(this);
        }
        if (item.getHolder() != holder) {
            item.setHolder(holder);
        }
        // Payloads are visible to the row only while onBindItem runs, so a later full bind never
        // sees leftover partial-update payloads.
        item.setPayloads(payloads);
        onBindItem(holder, item, position);
        //payload使用完之后就做清空
        item.setPayloads(Collections.emptyList());

    }

    protected abstract void onBindItem(BindingHolder holder, T item, int position);

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T item = findItemByType(viewType);
        if (item != null) {
            // Inflating through DataBindingUtil attaches a binding to the root view, and
            // ListItem.createHolder later retrieves it from that view.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, item.getLayoutId(), parent, attachToRoot);
            return item.createHolder(binding.getRoot());
        }
        // No row of this type is in the list, so no holder is created.
        return null;
    }

    @Override
    public void onViewAttachedToWindow(BindingHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The list may have shrunk since the holder was bound, so positions beyond its end are
        // skipped rather than read.
        if (position < getItemCount()) {
            T item = getItem(position);
            onAttachItem(holder, item, position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BindingHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position < getItemCount()) {
            T item = getItem(position);
            onDetachItem(holder, item, position);
        }
    }


    @Override
    public void onViewRecycled(BindingHolder holder) {
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position < getItemCount()) {
            T item = getItem(position);
            onRecycleItem(holder, item, position);
        }
    }

    protected abstract void onAttachItem(BindingHolder holder, T item, int position);

    protected abstract void onDetachItem(BindingHolder holder, T item, int position);

    protected abstract void onRecycleItem(BindingHolder holder, T item, int position);

    public void removeItem(int index) {
        remove(index, true);
    }

    public void remove(int index, boolean notify) {
        // An empty list makes this a no-op; otherwise index must be a valid position in the list.
        if (!items.isEmpty()) {
            items.remove(index);
            if (notify) {
                notifyItemRemoved(index);
            }

        }
    }

    public void replaceAll(List<T> list) {
        if (list != null) {
            // Contents are replaced within the same list object, so references obtained from
            // getItems stay valid.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 只替换数据, 不通知刷新
     */
    public void setItemsSilently(List<T> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }
}
