/*
 * Binds a toast layout to ToastBinding2: the FrameLayout root plus four id'd views, a ToastBgView
 * background, an icon, a text and a guiding arrow image. No separate root field is kept; slot 0 is
 * passed up, and its tag is cleared through the parent's container field. The binding then
 * attaches to the root and schedules a rebind that only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.common.uikit.recyclerview.ToastBgView;

public class ToastBgBinding extends ToastBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.toast_bg, 1);
        viewIdMap.put(ViewIds.icon, 2);
        viewIdMap.put(ViewIds.content, 3);
        viewIdMap.put(ViewIds.img_guiding_arrow, 4);
    }

    public ToastBgBinding(DataBindingComponent bindingComponent, View root) {
        // The count is 5 slots: the root plus toast_bg, icon, content and img_guiding_arrow.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ToastBgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is content (3), icon (2), arrow (4), background (1), root (0). The icon is a plain
        // ImageView, while the arrow is an AppCompatImageView.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[2], (AppCompatImageView) bindings[4], (ToastBgView) bindings[1], (FrameLayout) bindings[0]);

        container.setTag(null);

        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) return false;

        }

        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        requestRebind();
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
