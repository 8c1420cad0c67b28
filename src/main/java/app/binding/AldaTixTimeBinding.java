/*
 * Binds layout layout_zen_life_detail_footer to the four views of AldaTixTextBinding. The title
 * text is found by its id and the other views by binding tags. With no variables, a rebind only
 * clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

/**
 * The binding of layout layout_zen_life_detail_footer: the views of AldaTixTextBinding, found by id or by their binding tag.
 */
public class AldaTixTimeBinding extends AldaTixTextBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // tvTitle fills slot 2, the first AppCompatTextView argument; slot 3, the other text view,
        // is found by its tag.
        sViewsWithIds.put(ViewIds.tvTitle, 2);
    }
    private long mDirtyFlags = -1L;

    public AldaTixTimeBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and the four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private AldaTixTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.minovex.bussiness.aldatix.view.AldaTixIconTextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        // Slot 2 came from its id, so only slots 0, 1, 3 and 4 have their binding tags cleared
        // above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
