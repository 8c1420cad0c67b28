/*
 * Binds a scene template layout whose ConstraintLayout root holds a background FrameLayout and a
 * TemplateZenScene2View, exposing both through TemplateZenSceneBinding. It has no variables or
 * observable fields, so it tracks only a dirty-flag word. The constructor maps the views by id,
 * clears the root tag and invalidates. The executeBindings run that follows resets the flags
 * without changing any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.preview.share.template.view.TemplateZenScene2View;

public class ContentZenSceneBindingImpl extends TemplateZenSceneBinding {

    /**
     * Every bit set at creation, so hasPendingBindings is true until the first executeBindings
     * call.
     */
    private long mDirtyFlags = -1;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the background id to slot 1 and the scene view id to slot 2; mapBindings places the
     * root at slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.content_bg, 1);
        sViewsWithIds.put(ViewIds.content_view, 2);
    }

    private final ConstraintLayout mRootLayout;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the lock so a concurrent invalidateAll is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    public ContentZenSceneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, background and scene view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ContentZenSceneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1],
                (TemplateZenScene2View) bindings[2]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Removes the binding tag mapBindings relied on to locate the root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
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
