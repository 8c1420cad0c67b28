/*
 * Wraps the data object of one RecyclerView row together with its layout and binding logic, for
 * use with ItemAdapter. The adapter gives each item its context, position, adapter, holder and
 * payloads on every bind. The refresh methods use that stored adapter to redraw the whole list,
 * one position, or the item's own row. When a subclass makes isRegistrable return true, the item
 * registers itself as a SkinManager observer in onAttached and unregisters in onRecycled, and a
 * theme change is handled by calling onRecycle.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.library.entity.ImgEntity;
import com.minovex.bussiness.library.entity.ImgEntityList;

import app.gallery.ColorImgViewItem;

import skin.SkinManager;

import java.util.Collections;
import java.util.List;

import contract.CollectContract;

@SuppressWarnings("unused")
public abstract class ListItem<D, B extends ViewDataBinding> implements CollectContract {
    protected Context context;
    private D data;
    //类型
    protected int viewType = 0;
    /**
     * item的状态         true: enable  false:disable
     */
    protected boolean enabled = false;

    /**
     * item是否与window连接
     */
    protected boolean attached;

    protected List<Object> payloads = Collections.emptyList();

    private ItemAdapter adapter;
    /**
     * Last position set by the adapter at bind time; it can go stale when rows are inserted or
     * removed before this one.
     */
    private int position;
    private BindingHolder holder;

    /**
     * Private, so subclasses must go through a constructor that takes data and context.
     */
    private ListItem() {
    }

    /**
     * 控制是否皮肤化
     *
     * @return isRegistrable
     */
    protected boolean isRegistrable() {
        return false;
    }

    public Context getContext2() {
        return context;
    }


    /**
     * Looks the item up by equals in the adapter's current list, giving -1 when there is no
     * adapter or the item is absent.
     */
    public int findPosition() {
        if (adapter != null) {
            return adapter.getItems().indexOf(this);
        }
        return -1;
    }

    public int getViewType() {
        return viewType;
    }


    public int getPosition2() {
        return position;
    }

    public D getData() {
        return data;
    }

    @Override
    public void changeTheme() {
        onRecycle();
    }

    @CallSuper
    public void onRecycle() {

    }

    /**
     * 构造的viewHolder
     *
     * @param view view
     * @return ViewHolder
     */
    @CallSuper
    protected BindingHolder createHolder(View view) {
        // Works because ItemAdapter inflates row views through DataBindingUtil, which attaches the
        // binding that getBinding retrieves here.
        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        return new BindingHolder<>(binding);
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    public BindingHolder getHolder() {
        return holder;
    }


    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void refreshSelf() {
        if (adapter != null) {
            int position = adapter.getItems().indexOf(this);
            // When the item is no longer in the list, the last bound position is used instead.
            if (position < 0) {
                position = this.position;
            }
            adapter.notifyItemChanged(position);
        }
    }


    /**
     * Scans the adapter for the first ColorImgViewItem whose image entity id equals the given id
     * and refreshes only that row. With no match nothing is refreshed, and any exception during
     * the scan refreshes this item's last bound position instead.
     */
    public void refreshById(String id) {
        if (adapter != null) {
            try {
                List<Object> items = adapter.getItems();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object objItem = items.get(i);
                    if (objItem instanceof ColorImgViewItem) {
                        ColorImgViewItem item = (ColorImgViewItem) objItem;
                        ImgEntityList imgEntityList = item.getData();
                        ImgEntity imgEntity = imgEntityList == null ? null : imgEntityList.getImgEntity();
                        if (imgEntity != null) {
                            if (imgEntity.getId().equals(id)) {
                                adapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                adapter.notifyItemChanged(this.position);
            }
        }
    }

    public void onAttached(BindingHolder holder) {
        attached = true;
        // The observer is added only for items that opt in, and onRecycled removes it under the
        // same check.
        if (isRegistrable()) {
            SkinManager.Companion.getInstance().addObserver(this);
        }
    }

    public void onDetached(BindingHolder holder) {
        attached = false;
    }

    public void onRecycled(BindingHolder holder) {
        if (isRegistrable()) {
            SkinManager.Companion.getInstance().removeObserver(this);
        }
    }

    protected abstract int getLayoutId();

    public abstract void bind(B binding, D data, int position);

    public void onCreate() {
    }

    public ListItem setContext(Context context) {
        this.context = context;
        return this;
    }

    public void setPayloads(List<Object> payloads) {
        this.payloads = payloads;
    }

    public ListItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;

    }

    public ListItem setHolder(BindingHolder holder) {
        this.holder = holder;
        return this;

    }

    public ListItem(D data, int viewType, Context context) {
        this.data = data;
        this.viewType = viewType;
        this.context = context;
    }

    public ListItem(D data, Context context) {
        this.data = data;
        this.context = context;
    }
}
