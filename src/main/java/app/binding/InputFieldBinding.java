/*
 * Keeps final references to an input EditText, its container and three TextViews for hint, count
 * and error, all set once in the constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class InputFieldBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etInput;
    @NonNull
    public final android.widget.TextView tvHint;
    @NonNull
    public final android.widget.LinearLayout llContainer;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvError;
    /**
     * tvHint, tvCount and tvError are all TextViews, so argument order alone decides which field
     * gets which view, and a swap among them still compiles.
     */
    protected InputFieldBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.EditText etInput
        , android.widget.TextView tvHint
        , android.widget.LinearLayout llContainer
        , android.widget.TextView tvCount
        , android.widget.TextView tvError
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInput = etInput;
        this.tvHint = tvHint;
        this.llContainer = llContainer;
        this.tvCount = tvCount;
        this.tvError = tvError;
    }

}
