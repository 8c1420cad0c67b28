/*
 * Holds one final reference, a SettingShadowImageView, for a subclass to supply; the class adds no
 * binding logic of its own.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.setting.SettingShadowImageView;

public abstract class ShadowImageBinding extends ViewDataBinding {
    public final SettingShadowImageView shadowImage;

    protected ShadowImageBinding(Object bindingComponent, View root, int localFieldCount, SettingShadowImageView shadowImage) {
        super(bindingComponent, root, localFieldCount);
        this.shadowImage = shadowImage;
    }
}
