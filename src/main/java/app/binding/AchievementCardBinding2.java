/*
 * Binds the achievement card layout to the view fields of AchievementCardBinding, with no layout
 * variables and no observed fields. The constructor maps the inflated tree into a seven-slot
 * array, with the AchievementCardRoot root at slot 0 and six id'd views at slots 1 to 6, and
 * passes them to the superclass. Binding state is a single dirty flag: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings tests it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.achievement.popup.AchievementCardRoot;
import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;

public class AchievementCardBinding2 extends AchievementCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 has no entry
        // because it holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.bg, 1);
        sViewsWithIds.put(ViewIds.ivCover, 2);
        sViewsWithIds.put(ViewIds.btnClaim, 3);
        sViewsWithIds.put(ViewIds.tvTitle, 4);
        sViewsWithIds.put(ViewIds.tvBigTitle, 5);
        sViewsWithIds.put(ViewIds.tvDesc, 6);
    }

    /**
     * Starts at -1L, with every bit set, so hasPendingBindings reports true from construction
     * until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public AchievementCardBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private AchievementCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order, not numeric order. For example, slot 3
        // (btnClaim) goes second and slot 0 (the root) goes fourth.
        super(bindingComponent, root, 0, (View) bindings[1], (MinovexMaterialButton) bindings[3], (AppCompatImageView) bindings[2], (AchievementCardRoot) bindings[0], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[4]);
        cardRoot.setTag(null);
        // Stores this binding as the root view's tag so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ((mDirtyFlags) == (0L)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
