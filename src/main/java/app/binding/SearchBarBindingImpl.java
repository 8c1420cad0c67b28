package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.e_2;
import androidx.databinding.g_2;

/**
 * Binding with several roots and no id map. The four views sit in slots 0 to 3, and each one has
 * its tag cleared.
 */
public class SearchBarBindingImpl extends SearchEditBaseBinding {

    private static final g_2.i_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    public SearchBarBindingImpl(e_2 bindingComponent, View[] roots) {
        this(bindingComponent, roots, g_2.w(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private SearchBarBindingImpl(e_2 bindingComponent, View[] root, Object[] bindings) {
        // roots must hold at least one view. The slot order differs from the argument order: slot
        // 1 is passed first, and slot 0, the back icon, third.
        super(bindingComponent, root[0], 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.searchEdit.setTag(null);
        this.clearButton.setTag(null);
        this.backIcon.setTag(null);
        this.cancelText.setTag(null);
        C(root);
        s();
    }
    @Override
    public boolean q() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void s() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        z();
    }
    @Override
    protected void h() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
