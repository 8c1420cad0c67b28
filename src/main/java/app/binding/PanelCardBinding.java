/*
 * Collects a CardView root and one AppCompatTextView for TitleTextBinding. The root is kept in a
 * local field because the parent receives only the text view. Two slots are mapped, the root's tag
 * is cleared, the binding is attached and a first pass is requested; with no variables, that pass
 * only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class PanelCardBinding extends TitleTextBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    /**
     * Slot 0; kept only so the constructor can clear its tag.
     */
    private final CardView cardRoot;

    static {
        sViewIds.put(ViewIds.tv_panel, 1);
    }

    public PanelCardBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and tv_panel at slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewIds));
    }

    private PanelCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[1]);
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules the pass; the call to invalidateAll from the constructor is what makes the
        // first one happen.
        requestRebind();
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
