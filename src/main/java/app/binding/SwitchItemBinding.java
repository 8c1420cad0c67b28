/*
 * Connects a row layout with two images, a name text and a switch view to its parent binding.
 * There are no variables or observed fields, so the only state is a dirty flag that invalidateAll
 * sets, executeBindings clears and hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class SwitchItemBinding extends IconTextPairBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Four ids take slots 1 to 4 after the root at 0, giving an array of 5.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.image, 1);
        viewIdMap.put(ViewIds.red_point, 2);
        viewIdMap.put(ViewIds.name, 3);
        viewIdMap.put(ViewIds.switch_btn, 4);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // nonzero while bindings are pending
    private long mDirtyFlags = -1;

    public SwitchItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 covers the root and four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent gets slots 1, 3, 2, 4, so the name text comes second and the small image
        // third. The switch at slot 4 is cast to AppCompatImageView, not a switch widget, so the
        // layout must declare it as that type.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then setRootTag links this binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass so pending work is reported at once.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Resets the flag; no expression needs to be evaluated.
                mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock used by the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit 0x1 marks the whole layout dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, since no variable is declared.
        return false;
    }
}
