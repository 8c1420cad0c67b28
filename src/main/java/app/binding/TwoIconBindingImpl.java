/*
 * Builds an AbstractTwoIconBinding from an array of top-level views. With no id table, mapBindings
 * fills its three slots from the views' binding tags, and the private constructor casts them in
 * order to icon1, icon2 and divider. Only the dirty flag changes after that, and no value is
 * bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class TwoIconBindingImpl extends AbstractTwoIconBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because no view here is found by id. Every slot comes from a tag, and the constructor
     * clears the tags of all three views afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;

    public TwoIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TwoIconBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // ViewDataBinding gets root[0] as its root view; the other entries reach only mapBindings
        // and setRootTag.
        super(bindingComponent, root[0], 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.icon1.setTag(null);
        this.icon2.setTag(null);
        this.divider.setTag(null);
        // setRootTag(View[]) takes the full array of top-level views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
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
