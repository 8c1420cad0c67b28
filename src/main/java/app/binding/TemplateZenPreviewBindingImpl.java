/*
 * Binds a preview layout with a ConstraintLayout root and two id-mapped children: mapBindings
 * fills three slots. The FrameLayout content_bg and the TemplateZenView content_view go to
 * TemplateZenBinding, and the root stays in rootLayout. No variables are declared, so rebinding
 * only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TemplateZenPreviewBindingImpl extends TemplateZenBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.content_bg, 1);
        // Slot 2 must hold a TemplateZenView and slot 1 a FrameLayout, or the casts in the
        // constructor fail.
        sViewsWithIds.put(ViewIds.content_view, 2);
    }

    public TemplateZenPreviewBindingImpl(DataBindingComponent bindingComponent, View root) {

        // Three slots: the root at 0 plus the two ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3
                , sIncludes, sViewsWithIds));
    }
    private TemplateZenPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.minovex.bussiness.preview.share.template.view.TemplateZenView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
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
        synchronized(this) {
            // Resetting to zero makes hasPendingBindings false until invalidateAll sets the flag
            // again.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field id, because no observable is registered and there is
        // nothing to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
