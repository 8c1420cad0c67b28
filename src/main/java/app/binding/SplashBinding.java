/*
 * Connects a layout with several top-level views to its parent binding. The layout holds two
 * shaped images, a text, a frame, an image, a second frame and one included layout whose binding
 * becomes a child. Every step also reaches the child: invalidateAll marks both dirty,
 * executeBindings flushes the child after clearing its own flag, and hasPendingBindings is true if
 * either has work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import app.res.LayoutRes;

public class SplashBinding extends ShapeImageCardBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Size 8 matches the array given to mapBindings. setIncludes puts the include inside the
        // view at slot 4 and its binding in slot 5, built from LayoutRes.view_logo_slogan.
        includedLayouts = new IncludedLayouts(8);
        includedLayouts.setIncludes(4
            , new String[] {"view_logo_slogan"}
            , new int[] {5}
            , new int[] {LayoutRes.view_logo_slogan});
        // Only slots 6 and 7 come from ids. Slots 0 to 3 have no entry here, so mapBindings fills
        // them from tagged views in the layout.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.image_view, 6);
        viewIdMap.put(ViewIds.replay_root, 7);
    }

    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public SplashBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Takes an array of roots because the layout has more than one top-level view; mapBindings
        // scans all of them into one 8-entry array.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 8, includedLayouts, viewIdMap));
    }
    private SplashBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The parent receives roots[0] as its root and 1 observable slot, which is used by the
        // included binding. Slot 5 is cast to IconTextBinding and passed as the child binding,
        // while the other slots are cast to views.
        super(bindingComponent, roots[0], 1
            , (com.google.android.material.imageview.ShapeableImageView) bindings[0]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (IconTextBinding) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            );
        // Slots 0 to 3 were found by their tags, so those tags are cleared once the parent has
        // stored the views.
        this.imageOne.setTag(null);
        this.imageTwo.setTag(null);
        this.titleText.setTag(null);
        this.badgeFrame.setTag(null);
        // Makes the inherited included binding a child of this one, so its rebind requests go
        // through here. It must run before invalidateAll calls into the child.
        setContainedBinding(includedBinding);
        // Unlike single-root layouts, the frame here is taken from slot 4, the view that holds the
        // include, not from slot 0.
        this.rootLayout = (android.widget.FrameLayout) bindings[4];
        this.rootLayout.setTag(null);
        // Links every top-level view to this binding, not just the first.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Clears the local flag before the child runs, so a new invalidate raised during
                // that call is kept.
                mDirtyFlags = 0;
        }
        // Flushes pending work in the included binding in the same pass.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if the child is, even when the local flag is 0.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses 0x2 because bit 0x1 belongs to the one observable slot declared to the parent.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so both layouts rebind together.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so every id returns false.
        return false;
    }
}
