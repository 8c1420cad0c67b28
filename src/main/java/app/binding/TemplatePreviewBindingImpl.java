/*
 * Binds a template preview layout: a ConstraintLayout root kept here, plus two id-mapped views
 * handed to TemplateSceneBinding, a background FrameLayout and a TemplateNormalSceneView. No
 * variables or observed fields exist, so the binding only tracks whether a rebind is pending
 * through dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TemplatePreviewBindingImpl extends TemplateSceneBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.content_bg, 1);
        viewIdMap.put(ViewIds.content_view, 2);
    }

    private final ConstraintLayout rootLayout;
    // nonzero while a rebind is pending
    private long dirtyFlags = 0xffffffffffffffffL;

    public TemplatePreviewBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // Three slots: content_bg at 1, content_view at 2 and the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                includes, viewIdMap));
    }

    private TemplatePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 1 must hold a FrameLayout and slot 2 a TemplateNormalSceneView; a view of another
        // type in either slot throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (com.minovex.bussiness.preview.share.template.view.TemplateNormalSceneView) bindings[2]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requested last, after the root has been tagged with this binding.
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
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so no change is ever handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
