/*
 * Binds a layout with several top-level views and no single root, so it takes a View array and
 * treats the first entry as the root. One of its frames includes the view_logo_slogan layout,
 * whose own binding is nested as contentBinding. Every lifecycle method passes the call on to that
 * nested binding: invalidateAll invalidates it, hasPendingBindings asks it and executeBindings
 * runs it. A change inside the included layout therefore stays in step with this binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

import com.google.android.material.imageview.ShapeableImageView;

public class LogoSloganBindingImpl extends ShapeImageBinding {


    /**
     * All bits set at creation, so the binding is pending before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // view 3 includes view_logo_slogan as binding 4
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Registers that slot 3 holds an include of view_logo_slogan, whose binding lands in slot
        // 4 of the five-slot array.
        sIncludes.setIncludes(3,
                new String[]{"view_logo_slogan"},
                new int[]{4},
                new int[]{LayoutRes.view_logo_slogan});
    }

    /**
     * No id-based lookups; every bound view here is found by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;


    private final FrameLayout mContentFrame;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

        // The nested binding is run after this one's flags are cleared, so a rebind of the parent
        // also refreshes the included layout.
        ViewDataBinding.executeBindingsOn(contentBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending for this binding.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks pending work; this binding uses 2 rather than 1.
            mDirtyFlags = 2;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    public LogoSloganBindingImpl(DataBindingComponent bindingComponent, View[] root) {
        // mapBindings walks every top-level view to fill five slots, including the nested binding
        // at slot 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LogoSloganBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0] serves as the root view. One local field slot is reserved, and slot 4 arrives
        // already cast to IconTextBinding.
        super(bindingComponent, root[0], 1
                , (AppCompatImageView) bindings[1]
                , (ShapeableImageView) bindings[0]
                , (IconTextBinding) bindings[4]
                , (FrameLayout) bindings[2]
                
        );
        this.imageView.setTag(null);
        this.shapeImage.setTag(null);

        // Links the included binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(contentBinding);

        // Slot 3 is the frame that hosts the include, kept privately because the superclass does
        // not expose it.
        this.mContentFrame = (FrameLayout) bindings[3];
        this.mContentFrame.setTag(null);
        frame.setTag(null);
        // Tags every top-level view in the array, not only the first, so the binding can be found
        // from any of them.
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
