/*
 * Exposes the views of a search edit bar, which are an edit text, clear and search icons, and a
 * cancel text, and inflates that layout. The three-argument inflate supplies DataBindingUtil's
 * default component. The deprecated four-argument one passes the layout resource, parent and
 * attach flag to inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

public abstract class SearchEditBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText edtName;

    /**
     * imgClearName and imgSearchName have the same type, so select them by name.
     */
    @NonNull
    public final AppCompatImageView imgClearName;

    @NonNull
    public final AppCompatImageView imgSearchName;

    @NonNull
    public final AppCompatTextView tvCancel;

    protected SearchEditBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatEditText edtName, AppCompatImageView imgClearName,
        AppCompatImageView imgSearchName, AppCompatTextView tvCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edtName = edtName;
        this.imgClearName = imgClearName;
        this.imgSearchName = imgSearchName;
        this.tvCancel = tvCancel;
    }

    @NonNull
    public static SearchEditBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SearchEditBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given, it supplies layout params. The view is added to root only when
        // attachToRoot is true.
        return inflateInternal(inflater, LayoutRes.view_search_edit, root, attachToRoot, component);
    }
}
