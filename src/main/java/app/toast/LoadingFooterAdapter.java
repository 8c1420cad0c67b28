/*
 * A list item that shows a loading footer: it wraps a placeholder object, reports item view type 2
 * and supplies item_loading_footer as its layout.
 */
package app.toast;

import android.content.Context;

import app.res.LayoutRes;

import app.binding.EmptyBinding;

import app.ui2.BindingHolder;
import app.ui2.ListItem;

public class LoadingFooterAdapter extends ListItem<Object, EmptyBinding> {

    private EmptyBinding boundHolder = null;

    public LoadingFooterAdapter(Context context) {
        // 2: item view type of the loading footer
        super(new Object(), 2, context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.item_loading_footer;
    }

    @Override
    public void onRecycled(BindingHolder holder) {
        super.onRecycled(holder);
    }

    @Override
    public void bind(EmptyBinding holder, Object data, int position) {
        // Keeps only the most recently bound holder; the data and position arguments are ignored.
        boundHolder = holder;
    }
}
