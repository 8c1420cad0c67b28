/*
 * Keeps final references to a container, a title, a subtitle and an icon-text view of one layout,
 * each set once after the ViewDataBinding constructor has received the root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AldaTixTextBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout llContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSubtitle;
    @NonNull
    public final com.minovex.bussiness.aldatix.view.AldaTixIconTextView aldaTixText;
    /**
     * tvTitle and tvSubtitle share a type, so swapping those two arguments compiles and binds each
     * field to the other view.
     */
    protected AldaTixTextBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount
        , android.widget.LinearLayout llContainer
        , androidx.appcompat.widget.AppCompatTextView tvTitle
        , androidx.appcompat.widget.AppCompatTextView tvSubtitle
        , com.minovex.bussiness.aldatix.view.AldaTixIconTextView aldaTixText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContainer = llContainer;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.aldaTixText = aldaTixText;
    }

}
