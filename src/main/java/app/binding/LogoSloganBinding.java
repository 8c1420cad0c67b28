/*
 * Binds a multi-root layout whose frame at slot 3 includes a nested view_logo_slogan layout, bound
 * as an IconTextBinding at slot 4. The public constructor maps five slots. The private constructor
 * passes the image views, the included binding and a frame to the superclass, and keeps slot 3 as
 * footerFrame. executeBindings, hasPendingBindings and invalidateAll each forward to includedItem,
 * so the nested binding is refreshed, checked and invalidated together with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LogoSloganBinding extends IconTextFrameBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    // The slogan layout is included into the view at index 3 and bound at index 4
    static {
        // Five slots in total, matching the count passed to mapBindings. setIncludes says the view
        // at index 3 hosts an include whose binding goes into index 4.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(3
                , new String[] {"view_logo_slogan"}
                , new int[] {4}
                , new int[] { app.res.LayoutRes.view_logo_slogan });
        // No id map is used, so every other slot must be found through view tags.
        viewIds = null;
    }
    private final android.widget.FrameLayout footerFrame;

    private long dirtyFlags = -1;

    public LogoSloganBinding(
            DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Runs the nested binding right away so it is up to date whenever this binding finishes
        // executing.
        ViewDataBinding.executeBindingsOn(includedItem);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if the nested binding still has any, even when this binding's own
        // flags are clear.
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks this binding as pending. Invalidating includedItem as well
            // makes both bindings rebind on the next pass.
            dirtyFlags = 2;
        }
        includedItem.invalidateAll();
        requestRebind();
    }

    private LogoSloganBinding(
            DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Reserves one local field slot; onFieldChange still returns false for every field. The
        // arguments are slot 1 (AppCompatImageView), slot 0 (ShapeableImageView), slot 4 (the
        // included binding) and slot 2 (FrameLayout), in that order.
        super(bindingComponent, root[0], 1
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (com.google.android.material.imageview.ShapeableImageView) bindings[0]
                , (IconTextBinding) bindings[4]
                , (android.widget.FrameLayout) bindings[2]
                );
        this.avatarImage.setTag(null);
        this.iconImage.setTag(null);
        // Registers the included binding as a child of this one so the library can manage the two
        // together.
        setContainedBinding(includedItem);
        // Slot 3 is the view that hosts the include, so footerFrame wraps the nested
        // view_logo_slogan layout.
        this.footerFrame = (android.widget.FrameLayout) bindings[3];
        this.footerFrame.setTag(null);
        this.rootFrame.setTag(null);
        // The array overload links every root view to this binding before the first rebind is
        // requested.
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
