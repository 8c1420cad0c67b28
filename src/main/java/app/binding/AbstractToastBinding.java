/*
 * Holds the text view, icon and ToastBgView of a toast layout as public final fields, set once by
 * the protected constructor. There is no inflate method, so an instance comes only from a subclass
 * that has already located these three views and passes them in along with the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.uikit.recyclerview.ToastBgView;

public abstract class AbstractToastBinding extends ViewDataBinding {

    @NonNull
    public final TextView toastText;

    @NonNull
    public final ImageView toastIcon;

    @NonNull
    public final ToastBgView toastBgView;

    protected AbstractToastBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               TextView toastText,
                               ImageView toastIcon,
                               ToastBgView toastBgView
                              ) {
        super(bindingComponent, root, localFieldCount);
        this.toastText = toastText;
        this.toastIcon = toastIcon;
        this.toastBgView = toastBgView;
    }

}
