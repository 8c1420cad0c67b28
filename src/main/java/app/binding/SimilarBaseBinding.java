/*
 * Holds the views of a similar-items screen: the root ConstraintLayout, a SingleBackTitleBar and a
 * SimilarRecyclerView list. Here the root is a public field, which SimilarBinding fills from slot
 * 0.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;
import com.minovex.bussiness.similar.view.SimilarRecyclerView;

public abstract class SimilarBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SimilarRecyclerView similarList;

    @NonNull
    public final SingleBackTitleBar titleBar;

    protected SimilarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, SimilarRecyclerView similarList,
        SingleBackTitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.similarList = similarList;
        this.titleBar = titleBar;
    }

}
