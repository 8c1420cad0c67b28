/*
 * Binds the AldaTix screen layout: mapBindings fills an eleven-slot array from a
 * ConstraintLayout-rooted tree, with slot 0 for the root and the id table for slots 1 to 10, and
 * the constructor hands every slot, cast, to AldaTixBinding. Nothing is bound afterwards, so
 * invalidateAll and executeBindings only toggle dirtyFlags under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class AldaTixBindingImpl extends AldaTixBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Each id maps to one slot, and the highest is 10, so the slot count of 11 passed to
     * mapBindings must stay at least one above the highest slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.bgView, 1);
        sViewsWithIds.put(ViewIds.guidelineImageBottom, 2);
        sViewsWithIds.put(ViewIds.ivBg, 3);
        sViewsWithIds.put(ViewIds.list, 4);
        sViewsWithIds.put(ViewIds.loading, 5);
        sViewsWithIds.put(ViewIds.navBar, 6);
        sViewsWithIds.put(ViewIds.ivBack, 7);
        sViewsWithIds.put(ViewIds.tvTitle, 8);
        sViewsWithIds.put(ViewIds.ivMusic, 9);
        sViewsWithIds.put(ViewIds.btnShare, 10);
    }

    public AldaTixBindingImpl(DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11
                , sIncludes, sViewsWithIds));
    }
    private AldaTixBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout at slot 0 is passed third, between btnShare (slot 10) and the
        // guideline (slot 2), and the two CommonNavIcon arguments are ivBack (slot 7) and ivMusic
        // (slot 9).
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.minovex.bussiness.common.ui.button.CommonIconButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.minovex.bussiness.common.ui.CommonNavIcon) bindings[9]
            , (com.minovex.bussiness.aldatix.view.AldaTixRecyclerView) bindings[4]
            , (com.minovex.bussiness.common.ui.LoadStatusView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.navContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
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
