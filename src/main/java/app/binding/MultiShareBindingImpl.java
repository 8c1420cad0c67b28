/*
 * Binds a share layout that includes view_logo_slogan as a nested binding. mapBindings fills six
 * slots: slot 0 is the root, slot 1 the LinearLayoutCompat holding the include, slot 2 the
 * included IconTextBinding, and slots 3 to 5 come from ids. invalidateAll, hasPendingBindings and
 * executeBindings each also act on the nested binding held in content. As a result, the nested
 * binding is refreshed and checked together with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;
import app.res.LayoutRes;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.preview.multi_share.MultiPicView;

public class MultiShareBindingImpl extends AbstractMultiShareBinding {
    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // The view in slot 1 holds one include named view_logo_slogan. Its binding goes to slot 2
        // and is inflated from LayoutRes.view_logo_slogan.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[] { "view_logo_slogan" }, new int[] { 2 }, new int[] { LayoutRes.view_logo_slogan });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.root_bg, 3);
        sViewsWithIds.put(ViewIds.iv_pic_bg, 4);
        sViewsWithIds.put(ViewIds.multi_view, 5);
    }

    public MultiShareBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // Runs the nested binding's pending work after this binding's own flags are cleared,
        // outside the lock.
        executeBindingsOn(this.content);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
        }
        // Pending work in the nested binding counts as pending here, so callers see true until
        // both bindings are settled.
        if (this.content.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // onFieldChange never sets flags, so any nonzero value here just means a pass is
            // pending.
            this.dirtyFlags = 2L;
        }
        this.content.invalidateAll();
        requestRebind();
    }

    private MultiShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1, reserving one observed slot, and slot 2 is cast to IconTextBinding
        // for the nested layout.
        super(bindingComponent, root, 1, (LinearLayoutCompat)bindings[1], (ShapeCatchImageView)bindings[4], (MultiPicView)bindings[5], (View)bindings[3], (IconTextBinding)bindings[2]);
        this.container.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        // Registers content as a contained binding so it follows this binding's lifecycle owner.
        setContainedBinding(this.content);
        setRootTag(root);
        invalidateAll();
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
