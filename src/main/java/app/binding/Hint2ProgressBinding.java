/*
 * Collects a CardView root, an image and a PadHint2ProgressView into HintProgressBinding, which
 * takes the root as its last constructor argument and exposes it as cardView. The three-slot array
 * is filled from the static id map. The root's tag is then cleared, the binding is attached and a
 * first pass is requested. That pass only resets the dirty flag because there is nothing to bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.minovex.bussiness.color.ui.hint2.PadHint2ProgressView;

public class Hint2ProgressBinding extends HintProgressBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1L;

    static {
        sViewIds.put(ViewIds.hint2_new, 1);
        sViewIds.put(ViewIds.progress_view, 2);
    }

    public Hint2ProgressBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 for the root, 1 for hint2_new and 2 for progress_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }

    private Hint2ProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (AppCompatImageView) bindings[1],
                (PadHint2ProgressView) bindings[2],
                (CardView) bindings[0]);
        // cardView is the parent's field set from slot 0, so clearing its tag clears the root's.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings(){
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings(){
        synchronized(this) {
            if(this.mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void invalidateAll(){
        synchronized(this) {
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
