/*
 * Connects a row layout with a background image, a title text and a list to its parent binding.
 * The layout declares no variables or observed fields, so invalidateAll, executeBindings and
 * hasPendingBindings only set, clear and read one dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class TopicBinding extends ListItemBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Three ids take slots 1 to 3; the root at 0 makes the array 4 long.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.bg, 1);
        viewIdMap.put(ViewIds.tv_topic_title, 2);
        viewIdMap.put(ViewIds.recycler_view, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public TopicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 matches the root plus the three slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private TopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is 1, 3, 2: the list is passed before the title text. Swapping slots
        // 2 and 3 would fail the casts.
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag ties the view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the layout dirty so a first pass is scheduled.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // The pass only clears the flag.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only until the queued pass has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the whole-layout bit before requestRebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared, so false for every id.
        return false;
    }
}
