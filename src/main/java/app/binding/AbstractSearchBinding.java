/*
 * Exposes the views of a search screen: a title bar, a search input, a tips view, a result list
 * and a loading-status view, all held under a ConstraintLayout root. SearchBindingImpl maps them
 * and passes them to the protected constructor, which only stores them in public final fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.LoadStatusView;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;
import com.minovex.bussiness.search.view.SearchEditText;
import com.minovex.bussiness.search.view.SearchRecyclerView;
import com.minovex.bussiness.search.view.SearchTipsView;

public abstract class AbstractSearchBinding extends ViewDataBinding {

    /**
     * SearchBindingImpl fills this from binding slot 0, not from its id table. Because it shares
     * its name with the constructor's View parameter, the constructor takes it as rootView to keep
     * the two apart.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SearchRecyclerView resultList;

    @NonNull
    public final LoadStatusView loadingView;

    @NonNull
    public final SearchEditText searchInput;

    @NonNull
    public final SearchTipsView tipsView;

    @NonNull
    public final SingleBackTitleBar titleBar;

    protected AbstractSearchBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               ConstraintLayout rootView,
                               SearchRecyclerView resultList,
                               LoadStatusView loadingView,
                               SearchEditText searchInput,
                               SearchTipsView tipsView,
                               SingleBackTitleBar titleBar
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.root = rootView;
        this.resultList = resultList;
        this.loadingView = loadingView;
        this.searchInput = searchInput;
        this.tipsView = tipsView;
        this.titleBar = titleBar;
    }

}
