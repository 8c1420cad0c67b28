/*
 * Binds the guide toast layout to the view fields of ColorGuideBinding. A four-slot array holds
 * the InterceptConstraintLayout root at slot 0 and three id'd views at slots 1 to 3. With no
 * variables or observed fields, binding only toggles a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.minovex.bussiness.color.guide.InterceptConstraintLayout;

public class GuideToastBinding extends ColorGuideBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.guide_toast_bg, 1);
        sViewsWithIds.put(ViewIds.content, 2);
        sViewsWithIds.put(ViewIds.guide_gif_view, 3);
    }

    private long mDirtyFlags = -1L;

    public GuideToastBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the root slot plus the three id'd slots above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private GuideToastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in superclass parameter order, 2, 3, 1, then the root at 0; the TextView and
        // FrameLayout casts fail if the layout puts other widget types at those ids.
        super(bindingComponent, root, 0, (TextView) bindings[2], (AppCompatImageView) bindings[3], (FrameLayout) bindings[1], (InterceptConstraintLayout) bindings[0]);
        // Clears the root's tag after mapBindings has placed the root in slot 0.
        interceptLayout.setTag(null);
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
            // Stays true until executeBindings has run since the last invalidateAll.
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
