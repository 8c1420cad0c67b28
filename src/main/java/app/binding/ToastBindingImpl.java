/*
 * Binds a toast layout whose root is a ToastBgView to the AbstractToastBinding fields. mapBindings
 * fills three slots: the root in slot 0, and the icon and content ids in slots 1 and 2. The
 * private constructor passes them to the superclass as text, image and background. With no
 * variables, each pass only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.minovex.bussiness.common.uikit.recyclerview.ToastBgView;

public class ToastBindingImpl extends AbstractToastBinding {
    private static final IncludedLayouts sIncludes = null;

    /**
     * Slot 1 is cast to ImageView and slot 2 to TextView in the constructor, so these ids must
     * name views of those types.
     */
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 1);
        sViewsWithIds.put(ViewIds.content, 2);
    }

    public ToastBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private ToastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[2], (ImageView)bindings[1], (ToastBgView)bindings[0]);
        // Clears the binding tag left on toastBgView before setRootTag stores this binding on the
        // root.
        this.toastBgView.setTag(null);
        setRootTag(root);
        // Leaves a pass pending, so hasPendingBindings is true until executeBindings next runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
