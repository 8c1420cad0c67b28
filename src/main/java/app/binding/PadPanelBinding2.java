/*
 * Binds a layout with several top-level views, so it takes an array of roots instead of one. Slots
 * 0 to 2 have no entry in the static map and are located by their view tags, while slots 3 and 4
 * come from the ids right_tray and iv_menu. The private constructor hands all five slots to
 * PadPanelBinding, clears the tags on the three tagged views, attaches itself to every root and
 * requests a first pass. That pass only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.color.color_panel.padpanel.PadPanelRecyclerView;

public class PadPanelBinding2 extends PadPanelBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewIds.put(ViewIds.right_tray, 3);
        sViewIds.put(ViewIds.iv_menu, 4);
    }

    public PadPanelBinding2(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewIds));
    }

    private PadPanelBinding2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the parent's single root, while setRootTag below covers the whole
        // array.
        super(bindingComponent,
                roots[0],
                0,
                (AppCompatImageView) bindings[4],
                (ShapeableImageView) bindings[1],
                (LinearLayout) bindings[2],
                (PadPanelRecyclerView) bindings[0],
                (ShapeableImageView) bindings[3]);
        // These three views were found through their tags, so each tag is cleared once mapping is
        // done.
        this.avatarShape.setTag(null);
        this.actionsLayout.setTag(null);
        this.panelRecycler.setTag(null);
        setRootTag(roots);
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
