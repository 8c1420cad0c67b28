/*
 * Binds a web page layout: a LinearLayout root kept here, plus three id-mapped views handed to
 * TitleBarBinding, namely a SingleBackTitleBar, a FrameLayout container and a ProgressBar. No data
 * is bound, and the rebind cycle only moves dirtyFlags between set and clear.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class WebPageBindingImpl extends TitleBarBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.titleBar, 1);
        viewIdMap.put(ViewIds.web_root, 2);
        viewIdMap.put(ViewIds.progress, 3);
    }

    private final LinearLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public WebPageBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Four slots: titleBar at 1, web_root at 2, progress at 3 and the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4,
                includes, viewIdMap));
    }

    private WebPageBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The superclass order starts with the last slot: progress is slot 3 and is cast to
        // ProgressBar first, then titleBar comes from slot 1 and web_root from slot 2.
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[3]
                , (com.minovex.bussiness.common.ui.title.SingleBackTitleBar) bindings[1]
                , (android.widget.FrameLayout) bindings[2]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the root's own tag is cleared; setRootTag then stores this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to evaluate, so the pass ends by clearing the flag.
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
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
