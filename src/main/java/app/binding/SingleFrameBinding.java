package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A layout of one frame and no other bound view.
 */
public abstract class SingleFrameBinding extends ViewDataBinding {

    protected SingleFrameBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
