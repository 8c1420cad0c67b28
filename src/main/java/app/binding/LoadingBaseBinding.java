/*
 * Exposes the two bound views of a loading layout, a description text and a progress image. The
 * constructor stores them in declared order, and LoadingBinding fills them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView loadingDesc;

    @NonNull
    public final AppCompatImageView progress;

    protected LoadingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView loadingDesc, AppCompatImageView progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingDesc = loadingDesc;
        this.progress = progress;
    }

}
