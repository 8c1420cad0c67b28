/*
 * Holds a single NestTextView passed in by a subclass and exposed as a public final field, so
 * callers use it without a lookup.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.uikit.NestTextView;

/**
 * Generated data binding holder.
 */
public abstract class NestTextBinding extends ViewDataBinding {

    protected NestTextBinding(Object bindingComponent, View contentView, int localFieldCount, NestTextView nestText) {
        super(bindingComponent, contentView, localFieldCount);
        this.nestText = nestText;
    }

    public final NestTextView nestText;
}
