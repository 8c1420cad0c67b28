/*
 * Collects a ConstraintLayout root and five views for FinishWorkHardBinding: a FrameLayout, a
 * LinearLayout title group, an icon, a title and a description. Mapping fills six slots from the
 * static id map. The private constructor passes slots 1 to 5 to the parent, keeps the root
 * locally, clears its tag, attaches the binding and requests a first pass. The layout has no
 * variables, so each pass just resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.minovex.widget.ZCImageView;
import com.minovex.widget.ZCTextView;

public class FinishHardBinding extends FinishWorkHardBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        sViewIds.put(ViewIds.finishHardSpace, 1);
        sViewIds.put(ViewIds.finishHardTitleGroup, 2);
        sViewIds.put(ViewIds.finishHardIcon, 3);
        sViewIds.put(ViewIds.finishHardTitle, 4);
        sViewIds.put(ViewIds.finishHardDesc, 5);
    }

    public FinishHardBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 and the five mapped ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewIds));
    }

    private FinishHardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor. Slots 5 and 4 are both ZCTextViews, so swapping
        // them would compile yet bind title and description to the wrong fields.
        super(bindingComponent, root, 0, (ZCTextView) bindings[5],
                (ZCImageView) bindings[3],
                (FrameLayout) bindings[1],
                (ZCTextView) bindings[4],
                (LinearLayout) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
