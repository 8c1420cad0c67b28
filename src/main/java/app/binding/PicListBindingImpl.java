/*
 * Builds an AbstractPicListBinding from an inflated view whose root is a LinearLayout. mapBindings
 * fills five slots, with slots 1 to 4 from the id table, and the private constructor reorders them
 * into the base constructor's parameter order. Afterwards only mDirtyFlags changes: invalidateAll
 * sets it and asks for a rebind, executeBindings clears it, and no value is written to a view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class PicListBindingImpl extends AbstractPicListBinding  {

    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.tv_pic_id, 1);
        sViewsWithIds.put(ViewIds.iv_image, 2);
        sViewsWithIds.put(ViewIds.tv_count, 3);
        sViewsWithIds.put(ViewIds.recycler_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings() is true even before the
     * constructor's invalidateAll() resets it to 1.
     */
    private long mDirtyFlags = -1L;

    public PicListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PicListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered here. For example, tv_pic_id is slot 1 but becomes the last
        // argument, picIdText, while iv_image in slot 2 comes first as image.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        // setRootTag receives the View parameter root, not the LinearLayout field of the same name.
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
            // Only bit 0x1 is set here, which is enough to make hasPendingBindings() return true.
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
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
