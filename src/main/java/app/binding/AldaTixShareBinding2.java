/*
 * Collects five views into the fields of AldaTixShareBinding: a ConstraintLayout root, a
 * Guideline, a background image, an AldaTixShareRecyclerView and a nav bar view. The static id map
 * fixes which slot each view lands in. The private constructor casts the slots into the parent's
 * fields and requests a first pass. No variables are bound, so the dirty flag only tracks whether
 * that pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.minovex.bussiness.aldatix.view.AldaTixShareRecyclerView;

public class AldaTixShareBinding2 extends AldaTixShareBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // Slot 0 is left for the root; each id here picks the slot its view is stored in.
        sViewIds.put(ViewIds.guidelineImageBottom, 1);
        sViewIds.put(ViewIds.ivBg, 2);
        sViewIds.put(ViewIds.list, 3);
        sViewIds.put(ViewIds.navBar, 4);
    }

    public AldaTixShareBinding2(DataBindingComponent bindingComponent, View root) {
        // Five slots hold the root plus the four mapped ids, so the size must stay one above the
        // highest slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewIds));
    }

    private AldaTixShareBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0],
                (Guideline) bindings[1],
                (AppCompatImageView) bindings[2],
                (AldaTixShareRecyclerView) bindings[3],
                (View) bindings[4]);
        this.rootLayout.setTag(null);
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
